package com.quadanor.app

import android.widget.Toast

/** Surface the bootstrap outcome once, then clear it. */
fun showBootstrapMessage(activity: MainActivity, bootstrapMsg: String?) {
    bootstrapMsg?.let {
        Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
        // Clearing the result keeps the same message from showing again.
        activity.bootstrapResult.value = null
    }
}
