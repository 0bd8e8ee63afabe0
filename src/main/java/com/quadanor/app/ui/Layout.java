package com.quadanor.app.ui;

/**
 * Adaptive layout constants.
 */
public final class Layout {
    public static final int $stable = 0;
    /**
     * This is the only instance, because the constructor is private.
     */
    public static final Layout INSTANCE = new Layout();

    /**
     * Maximum content width.
     */
    private static final float ContentMaxWidth = 640;
    /**
     * Maximum form width.
     */
    private static final float FormMaxWidth = 420;
    /**
     * Window width above which the expanded layout is used.
     */
    private static final float ExpandedBreakpoint = 600;
    /** The same widths as Dp, the type Kotlin reads (Layout.contentMaxWidth). */
    public static final androidx.compose.ui.unit.Dp contentMaxWidth = BoxedValuesKt.boxedDp(ContentMaxWidth);
    public static final androidx.compose.ui.unit.Dp formMaxWidth = BoxedValuesKt.boxedDp(FormMaxWidth);
    public static final androidx.compose.ui.unit.Dp expandedBreakpoint = BoxedValuesKt.boxedDp(ExpandedBreakpoint);

    private Layout() {
    }

    /**
     * Maximum content width.
     */
    public final float getContentMaxWidth_D9Ej5fM() {
        return ContentMaxWidth;
    }

    /**
     * Window width above which the expanded layout is used.
     */
    public final float getExpandedBreakpoint_D9Ej5fM() {
        // The 600 breakpoint is below the 640 content cap. A 620-wide window is past the
        // breakpoint but narrower than the cap.
        return ExpandedBreakpoint;
    }

    /**
     * Maximum form width.
     */
    public final float getFormMaxWidth_D9Ej5fM() {
        return FormMaxWidth;
    }
}
