/*
 * Builds a context that copies the base configuration but carries a single locale, taken from the
 * stored language.
 */
package com.quadanor.app

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

/**
 * Applies the app language the user picked (kept in [SessionPrefs.language]) to a context, so
 * resources resolve in that language whatever the device locale is. Used by
 * MainActivity.attachBaseContext before any resources load, and by VpnViewModel for strings
 * built outside the activity.
 */
object LocaleHelper {

    /** The stored language code; SessionPrefs answers "en" until the user picks one. */
    fun storedLanguage(ctx: Context): String = SessionPrefs(ctx).language

    /** Returns [base] wrapped in a configuration whose locale is [lang]. */
    fun attach(base: Context, lang: String): Context {
        // Copying keeps density, font scale and every other setting; only the locale list is
        // replaced below.
        val config = Configuration(base.resources.configuration)
        // A tag such as "pt-BR" becomes a one-entry LocaleList, which replaces the device's whole
        // preference list rather than being added to it.
        config.setLocales(LocaleList(Locale.forLanguageTag(lang)))
        // createConfigurationContext returns a new context, and base keeps its old configuration,
        // so only callers using the result see the language.
        return base.createConfigurationContext(config)
    }
}
