package com.quadanor.app.ui;

import functions.Function1;

import runtime.ComposeState;

import screenconfig.ScreenConfig;

/**
 * Groups the compose state, screen config and action callback. All three are fixed at
 * construction.
 */
public final class ScreenState {
    public final ComposeState state;
    public final ScreenConfig config;
    public final Function1 onAction;

    public ScreenState(ComposeState composeState, ScreenConfig screenConfig, Function1 onAction) {
        this.state = composeState;
        this.config = screenConfig;
        this.onAction = onAction;
    }
}
