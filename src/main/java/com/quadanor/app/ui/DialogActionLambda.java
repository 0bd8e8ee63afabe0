package com.quadanor.app.ui;

import android.content.Context;

import s0.W_2;

/**
 * Deferred dialog action. Each constructor fixes kind, and the types held by extra, action and
 * extraValue depend on it.
 */
public final class DialogActionLambda implements E4.a_2 {
    public final int kind;
    public final Q4.C_2 session;
    public final W_2 scope;
    public final String title;
    public final W_2 onClick;
    public final String name;
    public final W_2 onLongClick;
    public final W_2 onToggle;
    public final Object extra;
    public final Object action;
    public final Object extraValue;
    public final String tag;

    /**
     * Kind 2: extra, action and extraValue all hold W_2 values, later handed to runDeviceAction.
     */
    public DialogActionLambda(Q4.C_2 session, W_2 scope, String title, W_2 onClick, String name, W_2 onLongClick, W_2 onToggle, W_2 extra, W_2 action, W_2 extraValue, String tag) {
        this.kind = 2;
        this.session = session;
        this.scope = scope;
        this.title = title;
        this.onClick = onClick;
        this.name = name;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.extra = extra;
        this.action = action;
        this.extraValue = extraValue;
        this.tag = tag;
    }

    /**
     * Kind 0: extra holds the Context, while action and extraValue hold callbacks passed to
     * createRedeemAction.
     */
    public DialogActionLambda(Q4.C_2 session, W_2 scope, W_2 onClick, String title, Context context, String name, W_2 onLongClick, E4.a_2 action, E4.a_2 extraValue, W_2 onToggle, String tag) {
        this.kind = 0;
        this.session = session;
        this.scope = scope;
        this.onClick = onClick;
        this.title = title;
        this.extra = context;
        this.name = name;
        this.onLongClick = onLongClick;
        this.action = action;
        this.extraValue = extraValue;
        this.onToggle = onToggle;
        this.tag = tag;
    }

    /**
     * Kind 1: extra and extraValue hold W_2 values, and action holds the callback passed to
     * submitPasswordChange.
     */
    public DialogActionLambda(String title, Q4.C_2 session, W_2 scope, W_2 onClick, W_2 onLongClick, W_2 onToggle, String name, W_2 extra, E4.a_2 action, W_2 extraValue, String tag) {
        this.kind = 1;
        this.title = title;
        this.session = session;
        this.scope = scope;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.name = name;
        this.extra = extra;
        this.action = action;
        this.extraValue = extraValue;
        this.tag = tag;
    }

    @Override // E4.a_2
    public final Object invoke() {
        // Every constructor sets kind to 0, 1 or 2, so the default branch only ever runs for kind
        // 2.
        switch (this.kind) {
            case 0: {
                E4.a_2 action = (E4.a_2) this.action;
                E4.a_2 extraValue = (E4.a_2) this.extraValue;
                return DevicesScreensKt$RedeemCodeDialog$3.createRedeemAction(this.session, this.scope, this.onClick, this.title, (Context) this.extra, this.name, this.onLongClick, action, extraValue, this.onToggle, this.tag);
            }
            case 1: {
                W_2 extra = (W_2) this.extra;
                E4.a_2 action = (E4.a_2) this.action;
                return ScreensKt$ChangePasswordDialog$1.submitPasswordChange(this.title, this.session, this.scope, this.onClick, this.onLongClick, this.onToggle, this.name, extra, action, (W_2) this.extraValue, this.tag);
            }
            default: {
                String title = this.title;
                String name = this.name;
                W_2 extra = (W_2) this.extra;
                W_2 action = (W_2) this.action;
                return DevicesScreensKt.runDeviceAction(this.session, this.scope, title, this.onClick, name, this.onLongClick, this.onToggle, extra, action, (W_2) this.extraValue, this.tag);
            }
        }
    }
}
