/*
 * Holds the captured arguments for three dialog actions and runs one of them later as a
 * no-argument callback. Each constructor fixes kind: the constructor taking a Context sets 0 and
 * redeems a code through RedeemCodeDialogContent. The one that begins with title sets 1 and
 * submits a password change, and the remaining one sets 2 and runs a device action. The shared
 * coroutine scope, mutable states and strings are forwarded as they are, while the three Object
 * fields are cast back to the types their kind stored. invoke returns Unit for every kind.
 */
package com.quadanor.app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DialogActionLambda implements Function0 {
    public final int kind;
    public final CoroutineScope session;
    public final MutableState scope;
    public final String title;
    public final MutableState onClick;
    public final String name;
    public final MutableState onLongClick;
    public final MutableState onToggle;
    /**
     * extra, action and extraValue are typed Object because each constructor stores different
     * types in them; invoke relies on kind to cast them back.
     */
    public final Object extra;
    public final Object action;
    public final Object extraValue;
    public final String tag;

    /**
     * Kind 2: extra, action and extraValue all hold MutableState values, later handed to runDeviceAction.
     */
    public DialogActionLambda(CoroutineScope session, MutableState scope, String title, MutableState onClick, String name, MutableState onLongClick, MutableState onToggle, MutableState extra, MutableState action, MutableState extraValue, String tag) {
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
     * Kind 0: extra holds the Context, and action and extraValue hold Function0 callbacks, all
     * forwarded to createRedeemAction.
     */
    public DialogActionLambda(CoroutineScope session, MutableState scope, MutableState onClick, String title, Context context, String name, MutableState onLongClick, Function0 action, Function0 extraValue, MutableState onToggle, String tag) {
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
     * Kind 1: extra and extraValue hold MutableState values, and action holds the callback passed to
     * submitPasswordChange.
     */
    public DialogActionLambda(String title, CoroutineScope session, MutableState scope, MutableState onClick, MutableState onLongClick, MutableState onToggle, String name, MutableState extra, Function0 action, MutableState extraValue, String tag) {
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

    @Override // Function0
    public final Object invoke() {
        // Only 0 and 1 are matched exactly, so the kind-2 constructor reaches runDeviceAction
        // through the default branch. Each branch forwards its arguments in the same order its
        // constructor took them.
        switch (this.kind) {
            case 0: {
                Function0 action = (Function0) this.action;
                Function0 extraValue = (Function0) this.extraValue;
                RedeemCodeDialogContent.Companion.createRedeemAction(this.session, this.scope, this.onClick, this.title, (Context) this.extra, this.name, this.onLongClick, action, extraValue, this.onToggle, this.tag); return kotlin.Unit.INSTANCE;
            }
            case 1: {
                MutableState extra = (MutableState) this.extra;
                Function0 action = (Function0) this.action;
                // submitPasswordChange gets extra and extraValue cast to MutableState and action
                // cast to Function0, as the kind-1 constructor stored them.
                ChangePasswordDialogContentKt.submitPasswordChange(this.title, this.session, this.scope, this.onClick, this.onLongClick, this.onToggle, this.name, extra, action, (MutableState) this.extraValue, this.tag); return kotlin.Unit.INSTANCE;
            }
            default: {
                String title = this.title;
                String name = this.name;
                MutableState extra = (MutableState) this.extra;
                MutableState action = (MutableState) this.action;
                DevicesScreensKt.runDeviceAction(this.session, this.scope, title, this.onClick, name, this.onLongClick, this.onToggle, extra, action, (MutableState) this.extraValue, this.tag); return kotlin.Unit.INSTANCE;
            }
        }
    }
}
