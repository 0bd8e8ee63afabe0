package com.quadanor.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quadanor.app.api.EndpointResolver
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** An offline bootstrap link opened while the app runs (job 3). */
@RunWith(AndroidJUnit4::class)
class BootstrapLinkTest {
    init {
        // Reading server starts it and sets the endpoints property before the rule launches
        // MainActivity.
        TestServer.server
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = AppDriver(rule)

    /**
     * Unpadded URL-safe Base64 of the JSON, placed in the fragment as d.
     */
    private fun link(json: String) =
        "quadanor://bootstrap#d=" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())

    @Test
    fun loopbackCandidatesComeFirstAndTheCountShows() {
        val own = System.getProperty(EndpointResolver.ENDPOINTS_PROPERTY)
        // A second URL for the same server that differs only in its host name.
        val other = own.replace("127.0.0.1", "localhost")
        app.open(link("""{"endpoints":["$other/","ftp://nowhere","$own"]}"""))
        assertEquals(listOf(other, own), EndpointResolver.candidates().take(2))
        // The toast reports the number of accepted endpoints, 2 here.
        app.waitFor { ShadowToast.getTextOfLatestToast() == rule.activity.getString(R.string.bootstrap_applied, 2) }
    }

    @Test
    fun aPayloadWithNoValidEndpointIsRefused() {
        val before = EndpointResolver.candidates()
        app.open(link("""{"endpoints":["ftp://nowhere"]}"""))
        // A link with no usable endpoint leaves the candidate list exactly as it was.
        assertEquals(before, EndpointResolver.candidates())
        app.waitFor { ShadowToast.getTextOfLatestToast() == rule.activity.getString(R.string.bootstrap_invalid) }
    }
}
