/*
 * Checks that the language stored in SessionPrefs is read back by LocaleHelper and becomes the
 * first locale of the context it wraps.
 */
package com.quadanor.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LocaleHelperTest {
    /** The language picked in the app (SessionPrefs) is the locale of the context attachBaseContext gets. */
    @Test
    fun storedLanguageIsAppliedToTheAttachedContext() {
        val base = ApplicationProvider.getApplicationContext<Context>()
        SessionPrefs(base).language = "de"

        val attached = LocaleHelper.attach(base, LocaleHelper.storedLanguage(base))

        // Only the language part is compared, so a region in the resulting locale does not affect
        // the test.
        assertEquals("de", attached.resources.configuration.locales[0].language)
    }
}
