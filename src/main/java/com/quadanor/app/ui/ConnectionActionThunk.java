/*
 * Packs the arguments of one of three screen actions (sign-in, account deletion, or a connection
 * scan that goes through a permission step) so they run later with no arguments. Three
 * constructors fix kind at 0, 1 or 2 and map their parameters onto the shared, partly untyped
 * fields; invoke casts the fields back by kind and calls the matching action. Which field holds a
 * value depends on kind, so a constructor and its invoke branch must change together.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.quadanor.app.connectiontest.BestConnectionScanner;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// No-argument callback; each constructor sets kind and fills the shared fields in its own order.
public final class ConnectionActionThunk implements Function0 {

    public final int kind;
    public final Object first;
    public final MutableState second;
    public final MutableState third;
    public final String text;
    public final Object fifth;
    public final Object fourth;
    public final Object sixth;

    public ConnectionActionThunk(CoroutineScope first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, Function2 sixth, String text) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        // Parameters fourth and fifth go to fields fifth and fourth; case 0 of invoke passes field
        // fifth before field fourth, which restores the parameter order.
        this.fifth = fourth;
        this.fourth = fifth;
        this.sixth = sixth;
        this.text = text;
    }

    public ConnectionActionThunk(CoroutineScope first, MutableState second, MutableState third, String text, Function0 fourth, MutableState fifth, Context sixth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.text = text;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    public ConnectionActionThunk(VpnViewModel first, Function1 second, BestConnectionScanner third, String text, String fourth, MutableState fifth, MutableState sixth) {
        this.kind = 2;
        this.first = first;
        // For kind 2 the two trailing MutableStates land in the typed fields second and third,
        // while the Function1, the scanner and the second String take the untyped slots.
        this.fifth = second;
        this.fourth = third;
        this.text = text;
        this.sixth = fourth;
        this.second = fifth;
        this.third = sixth;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return LoginScreenKt.startSignIn((CoroutineScope) first, second, third, (MutableState) fifth, (MutableState) fourth, (Function2) sixth, text);
            case 1:
                new DeleteAccountButtonContent((CoroutineScope) first, text, (Function0) fourth, (Context) sixth, second, third, (MutableState) fifth).startDeleteAccount(); return kotlin.Unit.INSTANCE;
            default:
                ConnectionScreenKt.startScanWithPermission((VpnViewModel) first, (Function1) fifth, (BestConnectionScanner) fourth, text, (String) sixth, second, third); return kotlin.Unit.INSTANCE;
        }
    }
}
