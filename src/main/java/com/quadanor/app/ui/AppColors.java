/*
 * Holds the app's colour palette as statics on a single instance. Each colour is first packed by
 * ColorKt.Color into a long, then copied into a boxed Color field for Kotlin-style reads and
 * exposed again through get…_0d7_KjU methods that return the long. Several longs are private, so
 * those colours leave the class only through a getter or a boxed field.
 */
package com.quadanor.app.ui;

import androidx.compose.ui.graphics.ColorKt;

public final class AppColors {
    public static final int $stable = 0;
    public static final int CornerRadius = 12;
    /**
     * Each literal is read by Compose as a packed ARGB value with alpha in the top byte.
     */
    private static final long Amber = ColorKt.Color(4292441862L);
    private static final long Bg = ColorKt.Color(4293981432L);
    public static final long BgCard = ColorKt.Color(4294967295L);
    private static final long Blue = ColorKt.Color(4280110808L);
    public static final long Border = ColorKt.Color(4292731882L);
    /**
     * Passed as an int, so the Int overload of Color is used; it reads the same ARGB layout as the
     * long literals, and RedLight is built the same way.
     */
    private static final long CardShadow = ColorKt.Color(301989888);
    /**
     * Declared among the colours but independent of them; the private constructor keeps it the
     * only instance.
     */
    public static final AppColors INSTANCE = new AppColors();
    public static final long Green = ColorKt.Color(4279673674L);
    private static final long Indigo = ColorKt.Color(4284704497L);
    public static final long Muted = ColorKt.Color(4284773515L);
    private static final long Orange = ColorKt.Color(4293548044L);
    private static final long OrangeBg = ColorKt.Color(4294965229L);
    public static final long Red = ColorKt.Color(4291039792L);
    public static final long RedLight = ColorKt.Color(348394032);
    /**
     * Built from the same number as Text, so both are the same colour; Sidebar has no boxed field
     * and is read only through its getter.
     */
    private static final long Sidebar = ColorKt.Color(4280166715L);
    private static final long Sky = ColorKt.Color(4279150057L);
    public static final long Subtle = ColorKt.Color(4287931320L);
    public static final long Text = ColorKt.Color(4280166715L);
    /**
     * Kotlin reads the palette as Color properties (AppColors.red); these hold the same values
     * boxed, after the longs above they are built from.
     */
    public static final androidx.compose.ui.graphics.Color amber = BoxedValuesKt.boxedColor(Amber);
    public static final androidx.compose.ui.graphics.Color bg = BoxedValuesKt.boxedColor(Bg);
    public static final androidx.compose.ui.graphics.Color bgCard = BoxedValuesKt.boxedColor(BgCard);
    public static final androidx.compose.ui.graphics.Color blue = BoxedValuesKt.boxedColor(Blue);
    public static final androidx.compose.ui.graphics.Color border = BoxedValuesKt.boxedColor(Border);
    public static final androidx.compose.ui.graphics.Color green = BoxedValuesKt.boxedColor(Green);
    public static final androidx.compose.ui.graphics.Color indigo = BoxedValuesKt.boxedColor(Indigo);
    public static final androidx.compose.ui.graphics.Color muted = BoxedValuesKt.boxedColor(Muted);
    public static final androidx.compose.ui.graphics.Color orange = BoxedValuesKt.boxedColor(Orange);
    public static final androidx.compose.ui.graphics.Color orangeBg = BoxedValuesKt.boxedColor(OrangeBg);
    public static final androidx.compose.ui.graphics.Color red = BoxedValuesKt.boxedColor(Red);
    public static final androidx.compose.ui.graphics.Color redLight = BoxedValuesKt.boxedColor(RedLight);
    public static final androidx.compose.ui.graphics.Color sky = BoxedValuesKt.boxedColor(Sky);
    public static final androidx.compose.ui.graphics.Color subtle = BoxedValuesKt.boxedColor(Subtle);
    public static final androidx.compose.ui.graphics.Color text = BoxedValuesKt.boxedColor(Text);
    /** The brand accent is the brand red; muted text is the muted colour. */
    public static final androidx.compose.ui.graphics.Color accent = red;
    public static final androidx.compose.ui.graphics.Color textMuted = muted;
    /** Compiled-form reads of the packed values (AppColors.red_0d7_KjU). */
    public static final long red_0d7_KjU = Red;
    public static final long muted_0d7_KjU = Muted;
    public static final long orange_0d7_KjU = Orange;

    private AppColors() {
    }

    /**
     * Each getter returns the stored long with no boxing, and is the only public source of the
     * long for Amber, Bg, Blue, CardShadow, Indigo, OrangeBg, Sidebar and Sky.
     */
    public final long getAmber_0d7_KjU() {
        return Amber;
    }

    public final long getBg_0d7_KjU() {
        return Bg;
    }

    public final long getBgCard_0d7_KjU() {
        return BgCard;
    }

    public final long getBlue_0d7_KjU() {
        return Blue;
    }

    public final long getBorder_0d7_KjU() {
        return Border;
    }

    /**
     * CardShadow, like Sidebar, has no boxed field, so this getter is its only way out of the
     * class.
     */
    public final long getCardShadow_0d7_KjU() {
        return CardShadow;
    }

    public final long getGreen_0d7_KjU() {
        return Green;
    }

    public final long getIndigo_0d7_KjU() {
        return Indigo;
    }

    public final long getMuted_0d7_KjU() {
        return Muted;
    }

    public final long getOrange_0d7_KjU() {
        return Orange;
    }

    public final long getOrangeBg_0d7_KjU() {
        return OrangeBg;
    }

    public final long getRed_0d7_KjU() {
        return Red;
    }

    public final long getRedLight_0d7_KjU() {
        return RedLight;
    }

    public final long getSidebar_0d7_KjU() {
        return Sidebar;
    }

    public final long getSky_0d7_KjU() {
        return Sky;
    }

    public final long getSubtle_0d7_KjU() {
        return Subtle;
    }

    public final long getText_0d7_KjU() {
        return Text;
    }
}
