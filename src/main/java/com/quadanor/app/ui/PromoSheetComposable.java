/*
 * Captures the arguments of one of two sheet composables so the sheet can be invoked again as a
 * Compose callback with a Composer and change flags. The constructors fix kind at 0 or 1. Both
 * store values in shared fields whose types differ between the kinds, so invoke casts each field
 * back according to kind. flags and extraFlags are held and passed through ahead of the composer
 * and the new change flags.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.api.ActivePromo;

import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PromoSheetComposable implements Function2 {
    public final int kind;
    public final Object owner;
    public final String title;
    public final String subtitle;
    public final Object extra;
    public final Function action;
    public final Function1 content;
    public final int flags;
    public final int extraFlags;

    /**
     * The ActivePromo goes to extra and the Function0 goes to action, so the fields cross the
     * parameter names. The kind 0 branch reads them that way.
     */
    public PromoSheetComposable(String title, PromoSheetMode owner, String subtitle, ActivePromo action, Function1 content, Function0 extra, int flags, int extraFlags) {
        this.kind = 0;
        this.title = title;
        this.owner = owner;
        this.subtitle = subtitle;
        this.extra = action;
        this.content = content;
        this.action = extra;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The strings shift down one slot: the parameter named owner is stored in subtitle, and
     * subtitle is stored in extra. The view model takes the owner field.
     */
    public PromoSheetComposable(VpnViewModel vm, String title, String owner, String subtitle, Function2 action, Function1 content, int flags, int extraFlags) {
        this.kind = 1;
        this.owner = vm;
        this.title = title;
        this.subtitle = owner;
        this.extra = subtitle;
        this.action = action;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // (int) changed casts the Object to Integer and unboxes it, so a null throws
                // NullPointerException.
                PromoSheetKt.promoCodeSheetRecompose(
                        title,
                        (PromoSheetMode) owner,
                        subtitle,
                        (ActivePromo) extra,
                        content,
                        (Function0) action,
                        flags,
                        extraFlags,
                        (Composer) composer,
                        (int) changed
                ); return kotlin.Unit.INSTANCE;
            // Only kind 1 reaches this branch, since the constructors set no other kind. Unlike
            // kind 0, it returns the callee's result.
            default:
                return ScreensKt.recomposeViewModelScreen(
                        (VpnViewModel) owner,
                        title,
                        subtitle,
                        (String) extra,
                        (Function2) action,
                        content,
                        flags,
                        extraFlags,
                        (Composer) composer,
                        (int) changed
                );
        }
    }
}
