package com.quadanor.app;

import android.app.Application;

/** Application entry point. */
public final class QuadaNorApp extends Application { public static final int $stable = 0;
}
