package com.quadanor.app.ui;

import E4.c_2;

import com.quadanor.app.api.ActivePromo;

import s0.m_2;

public final class PromoSheetComposable implements E4.e_2 {
    public final int kind;
    public final Object owner;
    public final String title;
    public final String subtitle;
    public final Object extra;
    public final q4.e_2 action;
    public final c_2 content;
    public final int flags;
    public final int extraFlags;

    /**
     * Kind 0 crosses two slots: the ActivePromo goes into extra, and the callback named extra goes
     * into action. Case 0 casts them back from those slots.
     */
    public PromoSheetComposable(String title, PromoSheetMode owner, String subtitle, ActivePromo action, c_2 content, E4.a_2 extra, int flags, int extraFlags) {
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
     * Kind 1 shifts the strings along: owner goes into subtitle and subtitle into extra. The
     * callee therefore receives title, owner and subtitle in that order.
     */
    public PromoSheetComposable(VpnViewModel vm, String title, String owner, String subtitle, E4.e_2 action, c_2 content, int flags, int extraFlags) {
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

    /**
     * The (int) cast unboxes changed, so a null value throws NullPointerException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return PromoSheetKt.promoCodeSheetRecompose(
                        title,
                        (PromoSheetMode) owner,
                        subtitle,
                        (ActivePromo) extra,
                        content,
                        (E4.a_2) action,
                        flags,
                        extraFlags,
                        (m_2) composer,
                        (int) changed
                );
            default:
                return ScreensKt.recomposeViewModelScreen(
                        (VpnViewModel) owner,
                        title,
                        subtitle,
                        (String) extra,
                        (E4.e_2) action,
                        content,
                        flags,
                        extraFlags,
                        (m_2) composer,
                        (int) changed
                );
        }
    }
}
