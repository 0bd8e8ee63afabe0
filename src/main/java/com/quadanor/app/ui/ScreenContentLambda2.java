package com.quadanor.app.ui;

import E4.c_2;

import s0.m_2;

/**
 * Two-argument composable callback shared by two field layouts. kind 0 selects
 * labeledFieldContent; any other value selects editableFieldContent.
 */
public final class ScreenContentLambda2 implements E4.e_2 {
    public final int kind;
    public final String text;
    public final c_2 onValueChange;
    public final E4.a_2 onAction;
    public final int flags;

    public ScreenContentLambda2(String text, c_2 onValueChange, E4.a_2 onAction, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.onValueChange = onValueChange;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override // E4.e_2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                m_2 composer = (m_2) obj;
                // The second argument must be a non-null Integer, because unboxing null throws
                // NullPointerException.
                int intValue = ((Integer) obj2).intValue();
                E4.a_2 onAction = this.onAction;
                int i = this.flags;
                return ScreensKt.labeledFieldContent(this.text, this.onValueChange, onAction, i, composer, intValue);
            }
            default: {
                m_2 composer = (m_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ScreensKt.editableFieldContent(this.text, this.onValueChange, this.onAction, this.flags, composer, intValue2);
            }
        }
    }
}
