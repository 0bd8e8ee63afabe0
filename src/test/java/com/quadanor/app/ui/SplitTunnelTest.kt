/*
 * Checks the split-tunnel sheet end to end. Choosing an app writes the mode and package set to
 * SessionPrefs when the sheet leaves composition, and the next tunnel start passes that package to
 * VpnService.Builder. A local shadow of the builder records the allowed packages and turns
 * address, route and DNS calls into no-ops. One launchable app is installed so the sheet has
 * something to list.
 */
package com.quadanor.app.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.quadanor.app.SessionPrefs
import com.quadanor.app.vpn.BoxPlatformInterface
import io.nekohasekai.libbox.TunOptions
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** The split-tunnel sheet stores its choice, and the tunnel's builder is given it on the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SplitTunnelTest.RecordingBuilder::class])
class SplitTunnelTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Records the apps the tunnel routes, and hands back a file for the interface it would create. */
    @Implements(VpnService.Builder::class)
    class RecordingBuilder {
        // Robolectric injects the builder being shadowed. Each overridden method returns it so the
        // caller's chain of builder calls keeps working.
        @RealObject
        lateinit var builder: VpnService.Builder

        @Implementation
        fun addAllowedApplication(packageName: String): VpnService.Builder = builder.also { allowed += packageName }

        // The framework parses addresses with a hidden platform call the test JVM lacks.
        @Implementation
        fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

        @Implementation
        fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

        @Implementation
        fun addDnsServer(address: String): VpnService.Builder = builder

        // Gives openTun a real descriptor on a scratch file, opened read-only, since no TUN device
        // can be made here.
        @Implementation
        fun establish(): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_ONLY)

        companion object {
            // Kept in the companion so it outlives the builder instance that openTun creates. The
            // test reads it after openTun returns.
            val allowed = mutableListOf<String>()
        }
    }

    @Test
    fun `the apps chosen are stored on close and routed through the VPN`() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val app = ApplicationInfo().apply { packageName = "com.example.notes"; nonLocalizedLabel = "Notes" }
        // The package must be both installed and resolvable for the launcher intent, carrying the
        // label the sheet is expected to show.
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = app.packageName; applicationInfo = app })
        shadowOf(ctx.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = app.packageName; name = "Main"; applicationInfo = app } },
        )
        var changed = 0
        val activity = host { SplitTunnelScreen(onDismiss = {}, onChanged = { changed++ }) }
        // Switching to include mode loads the app list. The first load gets the long wait.
        rule.onNodeWithText("Only selected apps").performClick()
        rule.waitForText("Notes", FIRST_LOAD_MS)
        rule.onNodeWithText("Notes").performClick()
        // Clearing the content disposes the sheet, which is when the choice is stored and
        // onChanged fires once.
        activity.setContent { }
        rule.waitForIdle()

        val prefs = SessionPrefs(ctx)
        assertEquals("include" to setOf("com.example.notes"), prefs.splitTunnelMode to prefs.splitTunnelApps)
        assertEquals(1, changed)

        val service = Robolectric.buildService(VpnService::class.java).create().get()
        // TunOptions' JSON constructor is not public, so it is reached by reflection to give
        // openTun a minimal config.
        val options = TunOptions::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }
            .newInstance(JSONObject("""{"mtu": 1500, "address": ["172.19.0.1/30"], "auto_route": true}"""))
        // The interface's number is read through a private JDK field this test JVM does not open; the
        // apps were handed to the builder before that.
        runCatching { BoxPlatformInterface(service, { true }, { }).openTun(options) }
        assertEquals(listOf("com.example.notes"), RecordingBuilder.allowed)
    }
}
