/*
 * Captures the activity, the session prefs and eleven states, and on invoke passes all of them to
 * MainActivityContentKt.signOut, returning Unit. No state is read or changed here; the work
 * happens in signOut.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

/** Zero-argument callback that hands the activity, the session prefs and eleven
 *  states to the screen action picked by the mode. */
public final class SetupAction implements Function0 {
    public final int mode; public final MainActivity activity; public final SessionPrefs prefs;
    /**
     * The eleven states reach signOut in the fixed order stateA through stateK, matching the
     * constructor parameters position by position; swapping two of them hands signOut the wrong
     * state for that slot.
     */
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final MutableState stateF;
    public final MutableState stateG;
    public final MutableState stateH;
    public final MutableState stateI;
    public final MutableState stateJ;
    public final MutableState stateK;

    /**
     * This constructor fixes the mode to 4, which lands in the default branch.
     */
    public SetupAction(MainActivity activity, SessionPrefs prefs, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, MutableState stateG, MutableState stateH, MutableState stateI, MutableState stateJ, MutableState stateK) { mode = 4;
        this.activity = activity;
        this.prefs = prefs;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
    }

    /**
     * Same as the first constructor, but the caller supplies the mode; any int is accepted, and
     * values past 3 take the default branch.
     */
    public SetupAction(MainActivity activity, SessionPrefs prefs, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, MutableState stateG, MutableState stateH, MutableState stateI, MutableState stateJ, MutableState stateK, int mode) { this.mode = mode;
        this.activity = activity;
        this.prefs = prefs;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
    }

    /**
     * Each of the five branches calls signOut with identical arguments, so mode 0 and mode 7, for
     * example, give the same result; the switch only chooses between equivalent calls.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; case 1:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; case 2:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; case 3:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; } }
}
