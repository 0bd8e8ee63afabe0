// Stand-in name for a library API: `b0.V_2.a` is Compose foundation's RowScopeInstance, the RowScope an
// inlined Row gives its content (internal in Kotlin, so this Java class hands it on).
package b0;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;

public final class V_2 {
    private V_2() {}

    public static final RowScope a = RowScopeInstance.INSTANCE;
}
