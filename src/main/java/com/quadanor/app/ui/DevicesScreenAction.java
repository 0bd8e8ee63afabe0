package com.quadanor.app.ui;

import com.quadanor.app.api.DeviceDto;
import com.quadanor.app.api.SlotDto;

import s0.W_2;

/**
 * Holds everything one device or slot action needs so it can run later as a no-argument callback.
 * kind chooses the handler and how target is cast.
 */
public final class DevicesScreenAction implements E4.a_2 {
    public final int kind;
    public final Object target;
    public final Q4.C_2 session;
    public final W_2 scope;
    public final String title;
    public final W_2 onClick;
    public final W_2 onLongClick;
    public final String name;
    public final W_2 onToggle;
    public final W_2 onEdit;
    public final W_2 onDelete;
    public final W_2 onRename;
    public final String tag;
    public final W_2 onOpen;

    /**
     * Device form. kind is always 0, so invoke casts target to DeviceDto.
     */
    public DevicesScreenAction(Q4.C_2 session, W_2 scope, DeviceDto device, String title, W_2 onClick, W_2 onLongClick, String name, W_2 onToggle, W_2 onEdit, W_2 onDelete, W_2 onRename, String tag, W_2 onOpen) {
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
     * Slot form. kind is always 1, so invoke casts target to SlotDto. The parameter order differs
     * from the device form.
     */
    public DevicesScreenAction(SlotDto slot, Q4.C_2 session, W_2 scope, W_2 onClick, String title, W_2 onLongClick, W_2 onToggle, String name, W_2 onEdit, W_2 onDelete, W_2 onRename, W_2 onOpen, String tag) {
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

    @Override // E4.a_2
    public final Object invoke() {
        int kind = this.kind;
        W_2 onDelete = this.onDelete;
        // The local named onToggle holds this.onRename. Both branches pass it in the position
        // right after onDelete.
        W_2 onToggle = this.onRename;
        switch (kind) {
            case 0:
                return DevicesScreensKt$DevicesScreen$6$2.onRenameClick(this.session, this.scope, (DeviceDto) this.target, this.title, this.onClick, this.onLongClick, this.name, this.onToggle, this.onEdit, onDelete, onToggle, this.tag, this.onOpen);
            default:
                return DevicesScreensKt$DevicesScreen$8$2.startDelete((SlotDto) this.target, this.session, this.scope, this.onClick, this.title, this.onLongClick, this.onToggle, this.name, this.onEdit, onDelete, onToggle, this.onOpen, this.tag);
        }
    }
}
