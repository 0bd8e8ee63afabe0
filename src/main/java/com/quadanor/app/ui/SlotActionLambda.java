/*
 * Holds the captured arguments for three slot or form actions and runs one later as a no-argument
 * callback. Kind 0 regenerates a slot through RegenerateSlotContent, kind 1 revokes one through
 * DevicesScreensKt.onRevokeSlot, and kind 2 submits through
 * SetPasswordScreenKt.invokeSubmitAction. The slot constructor takes its kind from the caller,
 * while the String-target constructor always sets kind 2. target, extra and extraValue change type
 * with kind, and invoke casts them back.
 */
package com.quadanor.app.ui;

import com.quadanor.app.api.SlotDto;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SlotActionLambda implements Function0 {
    public final int kind;
    /**
     * A SlotDto for kinds 0 and 1, a String for kind 2.
     */
    public final Object target;
    public final CoroutineScope session;
    public final MutableState scope;
    public final MutableState onClick;
    public final String title;
    public final MutableState onLongClick;
    public final String name;
    public final MutableState onToggle;
    public final MutableState onEdit;
    public final Object extra;
    public final Object extraValue;
    public final String tag;

    /**
     * invoke casts target to SlotDto only for kinds 0 and 1; any other kind casts it to String.
     */
    public SlotActionLambda(SlotDto slot, CoroutineScope session, MutableState scope, MutableState onClick, String title, MutableState onLongClick, String name, MutableState onToggle, MutableState onEdit, MutableState extra, MutableState extraValue, String tag, int kind) {
        this.kind = kind;
        this.target = slot;
        this.session = session;
        this.scope = scope;
        this.onClick = onClick;
        this.title = title;
        this.onLongClick = onLongClick;
        this.name = name;
        this.onToggle = onToggle;
        this.onEdit = onEdit;
        this.extra = extra;
        this.extraValue = extraValue;
        this.tag = tag;
    }

    /**
     * Kind 2: target and extraValue hold Strings and extra holds a Function0, all passed to
     * invokeSubmitAction.
     */
    public SlotActionLambda(String title, String name, String tag, CoroutineScope session, MutableState scope, MutableState onClick, MutableState onLongClick, MutableState onToggle, MutableState onEdit, String target, Function0 extra, String extraValue) {
        this.kind = 2;
        this.title = title;
        this.name = name;
        this.tag = tag;
        this.session = session;
        this.scope = scope;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.onEdit = onEdit;
        this.target = target;
        this.extra = extra;
        this.extraValue = extraValue;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.kind;
        // All three calls take onEdit as their ninth argument.
        MutableState onEdit = this.onEdit;
        // Kinds 0 and 1 cast extra and extraValue to MutableState. The default branch serves kind
        // 2 and casts them to Function0 and String.
        switch (i) {
            case 0: {
                MutableState extra = (MutableState) this.extra;
                RegenerateSlotContent.Companion.startRegenerate((SlotDto) this.target, this.session, this.scope, this.onClick, this.title, this.onLongClick, this.name, this.onToggle, onEdit, extra, (MutableState) this.extraValue, this.tag); return kotlin.Unit.INSTANCE;
            }
            case 1: {
                MutableState extra = (MutableState) this.extra;
                DevicesScreensKt.onRevokeSlot((SlotDto) this.target, this.session, this.scope, this.onClick, this.title, this.onLongClick, this.name, this.onToggle, onEdit, extra, (MutableState) this.extraValue, this.tag); return kotlin.Unit.INSTANCE;
            }
            default: {
                String target = (String) this.target;
                SetPasswordScreenKt.invokeSubmitAction(this.title, this.name, this.tag, this.session, this.scope, this.onClick, this.onLongClick, this.onToggle, onEdit, target, (Function0) this.extra, (String) this.extraValue); return kotlin.Unit.INSTANCE;
            }
        }
    }
}
