/*
 * Captures everything a device or slot action needs and runs it later as a no-argument callback,
 * such as a click handler. The DeviceDto constructor sets kind 0, which calls
 * DevicesScreensKt.onRenameClick. The SlotDto constructor sets kind 1, which calls
 * DeleteSlotContent.Companion.startDelete. Both targets receive the same coroutine scope and
 * mutable states, though in different argument orders, and invoke returns Unit either way.
 */
package com.quadanor.app.ui;

import com.quadanor.app.api.DeviceDto;
import com.quadanor.app.api.SlotDto;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DevicesScreenAction implements Function0 {
    public final int kind;
    /**
     * Holds a DeviceDto for kind 0 and a SlotDto for kind 1; invoke casts it by kind.
     */
    public final Object target;
    public final CoroutineScope session;
    public final MutableState scope;
    public final String title;
    public final MutableState onClick;
    public final MutableState onLongClick;
    public final String name;
    public final MutableState onToggle;
    public final MutableState onEdit;
    public final MutableState onDelete;
    public final MutableState onRename;
    public final String tag;
    public final MutableState onOpen;

    public DevicesScreenAction(CoroutineScope session, MutableState scope, DeviceDto device, String title, MutableState onClick, MutableState onLongClick, String name, MutableState onToggle, MutableState onEdit, MutableState onDelete, MutableState onRename, String tag, MutableState onOpen) {
        this.kind = 0;
        this.session = session;
        this.scope = scope;
        this.target = device;
        this.title = title;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.name = name;
        this.onToggle = onToggle;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onRename = onRename;
        this.tag = tag;
        this.onOpen = onOpen;
    }

    /**
     * Parameters come in a different order than in the DeviceDto constructor, so callers must
     * match them by name rather than by position.
     */
    public DevicesScreenAction(SlotDto slot, CoroutineScope session, MutableState scope, MutableState onClick, String title, MutableState onLongClick, MutableState onToggle, String name, MutableState onEdit, MutableState onDelete, MutableState onRename, MutableState onOpen, String tag) {
        this.kind = 1;
        this.target = slot;
        this.session = session;
        this.scope = scope;
        this.onClick = onClick;
        this.title = title;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.name = name;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onRename = onRename;
        this.onOpen = onOpen;
        this.tag = tag;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = this.kind;
        // The local named onToggle is read from the onRename field. This local and onDelete are
        // passed in the same argument positions in both branches.
        MutableState onDelete = this.onDelete;
        MutableState onToggle = this.onRename;
        // Any kind other than 0 takes the slot path, which casts target to SlotDto.
        switch (kind) {
            case 0:
                DevicesScreensKt.onRenameClick(this.session, this.scope, (DeviceDto) this.target, this.title, this.onClick, this.onLongClick, this.name, this.onToggle, this.onEdit, onDelete, onToggle, this.tag, this.onOpen); return kotlin.Unit.INSTANCE;
            default:
                DeleteSlotContent.Companion.startDelete((SlotDto) this.target, this.session, this.scope, this.onClick, this.title, this.onLongClick, this.onToggle, this.name, this.onEdit, onDelete, onToggle, this.onOpen, this.tag); return kotlin.Unit.INSTANCE;
        }
    }
}
