/*
 * Queries launcher activities, keeps each package once, and maps each to its label and icon,
 * falling back rather than failing when lookups throw.
 */
package com.quadanor.app.vpn

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** Lists launcher apps other than this one, sorted by label. */
fun loadInstalledApps(context: Context): List<InstalledApp> {
    val pm = context.packageManager
    val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    // If the query throws, the function returns an empty list.
    val activities = runCatching {
        pm.queryIntentActivities(launcherIntent, PackageManager.MATCH_ALL)
    }.getOrElse { return emptyList() }

    // A package with several launcher activities keeps only its first match.
    return activities
        .mapNotNull { it.activityInfo?.applicationInfo }
        .filter { it.packageName != context.packageName }
        .distinctBy { it.packageName }
        .map { info ->
            val label = runCatching { pm.getApplicationLabel(info).toString() }
                .getOrDefault(info.packageName)
            // An icon that cannot be loaded becomes null; an unreadable label uses the package
            // name.
            val icon = runCatching { pm.getApplicationIcon(info) }.getOrNull()
            InstalledApp(info.packageName, label, icon)
        }
        .sortedBy { it.label.lowercase() }
}
