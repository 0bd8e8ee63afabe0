package com.quadanor.app;

import androidx.activity.result.ActivityResultCallback;

/**
 * Forwards a boolean activity result to MainActivity.
 */
public final class BooleanResultListener implements ActivityResultCallback<Boolean> {
    @Override
    public final void onActivityResult(Boolean obj) {
        // The cast throws ClassCastException if the result is not a Boolean.
        MainActivity.onNotificationPermissionResult((Boolean) obj);
    }
}
