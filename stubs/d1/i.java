// Stand-in name for a library API: `d1.i` is the Compose UI node companion (ComposeUiNode.Companion), whose
// node factory and property setters emitted layout nodes use. Kotlin marks them @PublishedApi internal, so
// this Java class hands on to the real values, typed with Object for the node (Kotlin callers cannot name
// ComposeUiNode; the applier passes the real node).
package d1;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class i {
    private i() {}

    public static final Function0<Object> b = node(ComposeUiNode.Companion.getConstructor());
    public static final Function2<Object, Modifier, Unit> c = setter(ComposeUiNode.Companion.getSetModifier());
    public static final Function2<Object, CompositionLocalMap, Unit> d =
            setter(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    public static final Function2<Object, MeasurePolicy, Unit> e = setter(ComposeUiNode.Companion.getSetMeasurePolicy());
    public static final Function2<Object, Integer, Unit> f = setter(ComposeUiNode.Companion.getSetCompositeKeyHash());

    @SuppressWarnings("unchecked")
    private static Function0<Object> node(Function0<? extends ComposeUiNode> factory) {
        return (Function0<Object>) (Function0<?>) factory;
    }

    @SuppressWarnings("unchecked")
    private static <V> Function2<Object, V, Unit> setter(Function2<ComposeUiNode, V, Unit> setter) {
        return (Function2<Object, V, Unit>) (Function2<?, V, Unit>) setter;
    }
}
