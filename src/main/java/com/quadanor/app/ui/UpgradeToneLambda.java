/*
 * Captures the arguments for one of two composables and runs it later as a two-argument function
 * of a Composer and an Integer. Kind 0, from the UpgradeTone constructor, renders
 * VpnScreenKt.upgradeCard. Kind 1, from the BestScanState constructor, renders
 * BestConnectionScreenKt.upgradePrompt. source, body, secondary and trailing are typed Object
 * because the two constructors store different types in them, and invoke casts them back by kind.
 * title, onClick and flags are forwarded as they are.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.connectiontest.BestScanState;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UpgradeToneLambda implements Function2 {
    public final int kind;
    public final Object source;
    public final Object body;
    public final String title;
    public final Function0 onClick;
    public final Object secondary;
    public final Object trailing;
    public final int flags;

    /**
     * Kind 1: source holds the BestScanState, body the content Function2, secondary the
     * onSecondary Function0 and trailing the onSelect Function1.
     */
    public UpgradeToneLambda(BestScanState bestScanState, Function2 content, String title, Function0 onClick, Function0 onSecondary, Function1 onSelect, int flags) {
        this.kind = 1;
        this.source = bestScanState;
        this.body = content;
        this.title = title;
        this.onClick = onClick;
        this.secondary = onSecondary;
        this.trailing = onSelect;
        this.flags = flags;
    }

    /**
     * Kind 0: body holds the subtitle, secondary the button text and trailing the icon.
     */
    public UpgradeToneLambda(UpgradeTone upgradeTone, String title, String subtitle, String buttonText, androidx.compose.ui.graphics.vector.ImageVector icon, Function0 onClick, int flags) {
        this.kind = 0;
        this.source = upgradeTone;
        this.title = title;
        this.body = subtitle;
        this.secondary = buttonText;
        this.trailing = icon;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only kind 0 is matched exactly; kind 1 reaches upgradePrompt through the default branch.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Function0 onClick = this.onClick;
                int i = this.flags;
                return VpnScreenKt.upgradeCard((UpgradeTone) this.source, this.title, (String) this.body, (String) this.secondary, (androidx.compose.ui.graphics.vector.ImageVector) this.trailing, onClick, i, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                BestScanState state = (BestScanState) this.source;
                Function2 content = (Function2) this.body;
                Function0 onClick = this.onClick;
                Function0 onSecondary = (Function0) this.secondary;
                Function1 onSelect = (Function1) this.trailing;
                int i = this.flags;
                return BestConnectionScreenKt.upgradePrompt(state, content, this.title, onClick, onSecondary, onSelect, i, composer, intValue2);
            }
        }
    }
}
