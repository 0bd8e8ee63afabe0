package com.quadanor.app;

/**
 * Forwards a boolean activity result to MainActivity.
 */
public final class BooleanResultListener implements e.b_2 {
    @Override
    public final void a(Object obj) {
        // The cast throws ClassCastException if the result is not a Boolean.
        MainActivity.onNotificationPermissionResult((Boolean) obj);
    }
}
