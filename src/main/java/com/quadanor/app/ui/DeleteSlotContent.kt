/*
 * Shows the delete control for one slot, and startDelete carries out the deletion. invoke passes
 * i0_2.i a DevicesScreenAction handler built from all of its fields, with enabled false while busy
 * is set. startDelete sets busy, nulls deleteTarget, and then, in a coroutine on scope, calls
 * ApiClient.deleteSlot, records any failure in error, drops newSlotCode if it holds this slot's
 * code, calls refresh with the device and slot holders and clears busy last.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.SlotDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p0.i0_2
import s0.*
import s0.W_2
import s0.l_2
import s0.m_2
import s0.p_2

internal class DeleteSlotContent(
    val slot: SlotDto,
    val scope: CoroutineScope,
    val busy: W_2,
    val deleteTarget: W_2,
    val token: String,
    val error: W_2,
    val newSlotCode: W_2,
    val fingerprint: String,
    val devices: W_2,
    val maxDevices: W_2,
    val slots: W_2,
    val remainingCapacity: W_2,
    val couldNotLoadMsg: String
) : (m_2, Int) -> Unit {
    override fun invoke(rawComposer: m_2, changed: Int) {
        // Nothing to recompose: let the composer skip this group.
        if ((changed and 3) == 2 && (rawComposer as p_2).B()) {
            rawComposer.P()
        } else {
            // busy is read on every pass that is not skipped, so the true that startDelete writes
            // turns enabled false until the coroutine writes false again.
            val enabled = !isBusy(busy)
            val composer = rawComposer as p_2
            composer.U(368870675)
            // Only slot, scope, token, fingerprint and couldNotLoadMsg are compared; the W_2
            // holders go into the handler unchecked, so a changed holder alone does not rebuild
            // it.
            val invalid = composer.f(slot) or composer.h(scope) or
                composer.f(token) or
                composer.f(fingerprint) or composer.f(couldNotLoadMsg)
            // Reuse the remembered click handler unless one of its inputs changed.
            var rememberedValue = composer.K()
            if (invalid || rememberedValue === l_2.a) {
                val value = DevicesScreenAction(
                    slot,
                    scope,
                    busy,
                    deleteTarget,
                    token,
                    error,
                    newSlotCode,
                    fingerprint,
                    devices,
                    maxDevices,
                    slots,
                    remainingCapacity,
                    couldNotLoadMsg
                )
                composer.d0(value)
                rememberedValue = value
            }
            val onClick = rememberedValue as (() -> Unit)
            composer.p(false)
            i0_2.i(
                onClick,
                null,
                enabled,
                null,
                null,
                null,
                ComposableSingletonsDevicesScreens.lambda_10,
                composer,
                805306368,
                506
            )
        }
    }

    companion object {
        fun startDelete(
            slot: SlotDto,
            scope: CoroutineScope,
            busy: W_2,
            deleteTarget: W_2,
            token: String,
            error: W_2,
            newSlotCode: W_2,
            fingerprint: String,
            devices: W_2,
            maxDevices: W_2,
            slots: W_2,
            remainingCapacity: W_2,
            couldNotLoadMsg: String
        ) {
            setBusy(busy, true)
            // deleteTarget is cleared before the request starts, so it ends up null whether the
            // delete succeeds or fails.
            setDeleteTarget(deleteTarget, null)
            scope.launch {
                val deleted = try {
                    ApiClient.deleteSlot(token, slot.id)
                    true
                } catch (e: Throwable) {
                    setError(error, e.message)
                    false
                }
                // The freshly shown code belongs to the removed slot: hide it once the slot is gone.
                if (deleted && getNewSlotCode(newSlotCode) == slot.code) {
                    setNewSlotCode(newSlotCode, null)
                }
                // refresh runs after success and failure alike, so the data reloads even when the
                // delete failed; busy is cleared only after refresh returns.
                refresh(
                    fingerprint,
                    token,
                    devices,
                    maxDevices,
                    slots,
                    remainingCapacity,
                    error,
                    couldNotLoadMsg
                )
                setBusy(busy, false)
            }
        }
    }
}
