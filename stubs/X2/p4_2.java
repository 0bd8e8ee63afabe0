// Stand-in name (R8) for androidx.compose.ui.unit.TextUnitKt: hands on to the real Int.sp, as the packed long
// that compiler-output code holds (TextUnit is a value class over it).
package X2;

import androidx.compose.ui.unit.TextUnitKt;

public final class p4_2 {
    private p4_2() {
    }

    /** n.sp, packed. */
    public static long b(int n) {
        return TextUnitKt.getSp(n);
    }
}
