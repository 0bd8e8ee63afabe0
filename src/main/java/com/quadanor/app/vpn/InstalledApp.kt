package com.quadanor.app.vpn

import android.graphics.drawable.Drawable

/** An installed app: its package name, user-visible label and optional icon. */
data class InstalledApp(val packageName: String, val label: String, val icon: Drawable?)
