// Stand-in name for androidx.compose.animation.core.FloatExponentialDecaySpec (the spin's coast-out decay): the
// real class, built with its defaults (friction 1, velocity threshold 0.1).
package motion

import androidx.compose.animation.core.FloatExponentialDecaySpec

typealias SpinDecaySpec = FloatExponentialDecaySpec
