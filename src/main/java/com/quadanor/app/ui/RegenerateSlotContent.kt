/*
 * Shows the regenerate control for one slot, and startRegenerate carries out the regeneration.
 * invoke passes i0_2.i a SlotActionLambda built from its fields, with enabled false while busy is
 * set. startRegenerate sets busy and nulls regenerateTarget. It then launches a coroutine on scope
 * that calls ApiClient.regenerateSlotCode, writes any failure message to error, calls refresh with
 * the device and slot holders and clears busy last.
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

internal class RegenerateSlotContent(
    val slot: SlotDto,
    val scope: CoroutineScope,
    val busy: W_2,
    val regenerateTarget: W_2,
    val token: String,
    val error: W_2,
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
            // busy is read again on every pass that runs, so enabled follows the true and false
            // values that startRegenerate writes around the request.
            val enabled = !isBusy(busy)
            val composer = rawComposer as p_2
            composer.U(368835448)
            // Changes to slot, scope, token, fingerprint or couldNotLoadMsg rebuild the handler;
            // the W_2 holders are captured but not compared.
            val invalid = composer.f(slot) or composer.h(scope) or
                composer.f(token) or
                composer.f(fingerprint) or composer.f(couldNotLoadMsg)
            // Reuse the remembered click handler unless one of its inputs changed.
            var rememberedValue = composer.K()
            if (invalid || rememberedValue === l_2.a) {
                val value = SlotActionLambda(
                    slot,
                    scope,
                    busy,
                    regenerateTarget,
                    token,
                    error,
                    fingerprint,
                    devices,
                    maxDevices,
                    slots,
                    remainingCapacity,
                    couldNotLoadMsg,
                    0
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
                ComposableSingletonsDevicesScreens.lambda_6,
                composer,
                805306368,
                506
            )
        }
    }

    companion object {
        fun startRegenerate(
            slot: SlotDto,
            scope: CoroutineScope,
            busy: W_2,
            regenerateTarget: W_2,
            token: String,
            error: W_2,
            fingerprint: String,
            devices: W_2,
            maxDevices: W_2,
            slots: W_2,
            remainingCapacity: W_2,
            couldNotLoadMsg: String
        ) {
            setBusy(busy, true)
            // regenerateTarget is nulled before launching, so it is cleared however the request
            // ends.
            setRegenerateTarget(regenerateTarget, null)
            scope.launch {
                // Unlike startDelete, no success flag is kept: the result of regenerateSlotCode is
                // not used, and a failure only sets error from the exception message.
                try {
                    ApiClient.regenerateSlotCode(token, slot.id)
                } catch (e: Throwable) {
                    setError(error, e.message)
                }
                // refresh follows whether or not the request threw, and busy turns false only
                // after refresh has returned.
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
