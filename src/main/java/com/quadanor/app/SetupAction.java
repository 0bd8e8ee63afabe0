package com.quadanor.app;

import E4.a_2;

import s0.W_2;

/** Zero-argument callback that hands the activity, the session prefs and eleven
 *  states to the screen action picked by the mode. */
public final class SetupAction implements a_2 {
    /**
     * All five actions take the same thirteen arguments in the same order; only the mode differs.
     */
    public final int mode; public final MainActivity activity; public final SessionPrefs prefs;
    public final W_2 stateA;
    public final W_2 stateB;
    public final W_2 stateC;
    public final W_2 stateD;
    public final W_2 stateE;
    public final W_2 stateF;
    public final W_2 stateG;
    public final W_2 stateH;
    public final W_2 stateI;
    public final W_2 stateJ;
    public final W_2 stateK;

    /**
     * This constructor always sets mode 4, which falls to the default branch: sign out and
     * dismiss.
     */
    public SetupAction(MainActivity activity, SessionPrefs prefs, W_2 stateA, W_2 stateB, W_2 stateC, W_2 stateD, W_2 stateE, W_2 stateF, W_2 stateG, W_2 stateH, W_2 stateI, W_2 stateJ, W_2 stateK) { mode = 4;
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
     * Modes 0 to 3 pick the four other sign-out actions. Any other value behaves like mode 4.
     */
    public SetupAction(MainActivity activity, SessionPrefs prefs, W_2 stateA, W_2 stateB, W_2 stateC, W_2 stateD, W_2 stateE, W_2 stateF, W_2 stateG, W_2 stateH, W_2 stateI, W_2 stateJ, W_2 stateK, int mode) { this.mode = mode;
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
     * The states are passed by position, A through K. They all share one type, so swapping two
     * constructor arguments still compiles but hands each action the wrong state.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; case 1:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; case 2:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; case 3:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.signOut(activity, prefs, stateA, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateI, stateJ, stateK); return kotlin.Unit.INSTANCE; } }
}
