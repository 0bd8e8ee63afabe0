package com.quadanor.app.ui

import android.content.Context

/** The app's versionName as installed, sent to the server with device and login calls. */
fun appVersionName(ctx: Context): String =
    ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
