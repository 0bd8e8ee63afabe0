/*
 * Final-field holder that bundles a Compose MutableState, the screen Configuration and an action
 * callback; it has no behaviour of its own.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

import android.content.res.Configuration;

public final class ScreenState {
    public final MutableState state;
    public final Configuration config;
    public final Function1 onAction;

    public ScreenState(MutableState composeState, Configuration screenConfig, Function1 onAction) {
        this.state = composeState;
        this.config = screenConfig;
        this.onAction = onAction;
    }
}
