// Stand-in name for a library API: `b0.n_2.e` is Compose foundation's maybeCachedBoxMeasurePolicy (Kotlin
// marks it @PublishedApi internal, so this Java class hands on to it).
package b0;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class n_2 {
    private n_2() {}

    public static MeasurePolicy e(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
