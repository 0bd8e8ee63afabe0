/*
 * Holds the full argument list of a connection-screen composable so Compose can restart it. Invoke
 * receives the Composer and runtime flags and calls one of four ConnectionScreenKt restart
 * functions with the captured view model, texts, content, value callback, int value, click
 * handler, changed and defaults. All four calls take the same arguments in the same order, and
 * only kind decides which function runs. Kinds 0, 1 and 2 map to panel, status and actions, and
 * any other kind maps to details.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that reruns one of the connection screen parts, selected by
 * {@link #kind}, with the captured arguments.
 */
public final class ConnectionScreenLambda implements Function2 {
    public final int kind;
    public final VpnViewModel viewModel;
    public final String text;
    public final String secondText;
    public final Function2 content;
    public final Function1 onValueChange;
    public final int value;
    public final Function0 onClick;
    /**
     * changed and defaults are the masks from the original call. They are forwarded as they are,
     * while the runtime flags come fresh from each invoke.
     */
    public final int changed;
    public final int defaults;

    public ConnectionScreenLambda(VpnViewModel viewModel, String text, String secondText, Function2 content,
            Function1 onValueChange, int value, Function0 onClick, int changed, int defaults, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.text = text;
        this.secondText = secondText;
        this.content = content;
        this.onValueChange = onValueChange;
        // value is a plain int, so it is copied at construction, and later changes at the call
        // site do not reach a rerun.
        this.value = value;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * composer must be a Composer and changedFlags an Integer. A null changedFlags fails when it is
     * unboxed.
     */
    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (kind) {
            case 0:
                {
                    Composer runtimeComposer = (Composer) composer;
                    int runtimeFlags = (Integer) changedFlags;
                    // The locals copy the fields without changing them, so the call gets exactly
                    // the captured values.
                    VpnViewModel model = viewModel;
                    String label = text;
                    int changedValue = changed;
                    int defaultsValue = defaults;
                    return ConnectionScreenKt.restartConnectionPanel(model, label, secondText, content,
                            onValueChange, value, onClick, changedValue, defaultsValue, runtimeComposer,
                            runtimeFlags);
                }
            case 1:
                {
                    Composer runtimeComposer = (Composer) composer;
                    int runtimeFlags = (Integer) changedFlags;
                    VpnViewModel model = viewModel;
                    String label = text;
                    int changedValue = changed;
                    int defaultsValue = defaults;
                    return ConnectionScreenKt.restartConnectionStatus(model, label, secondText, content,
                            onValueChange, value, onClick, changedValue, defaultsValue, runtimeComposer,
                            runtimeFlags);
                }
            case 2:
                {
                    Composer runtimeComposer = (Composer) composer;
                    int runtimeFlags = (Integer) changedFlags;
                    VpnViewModel model = viewModel;
                    String label = text;
                    int changedValue = changed;
                    int defaultsValue = defaults;
                    return ConnectionScreenKt.restartConnectionActions(model, label, secondText, content,
                            onValueChange, value, onClick, changedValue, defaultsValue, runtimeComposer,
                            runtimeFlags);
                }
            // Catches kind 3 and every other value outside 0 to 2, negatives included, so an
            // unexpected kind reruns the details part instead of failing.
            default:
                {
                    Composer runtimeComposer = (Composer) composer;
                    int runtimeFlags = (Integer) changedFlags;
                    VpnViewModel model = viewModel;
                    String label = text;
                    int changedValue = changed;
                    int defaultsValue = defaults;
                    return ConnectionScreenKt.restartConnectionDetails(model, label, secondText, content,
                            onValueChange, value, onClick, changedValue, defaultsValue, runtimeComposer,
                            runtimeFlags);
                }
        }
    }
}
