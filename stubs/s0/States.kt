// Stand-in names for library APIs: the Compose runtime's state types under their scrambled names. Values
// come from the runtime (mutableStateOf, collectAsState, mutableIntStateOf) and are cast, so each name is
// the real type.
package s0

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

typealias W_2 = MutableState<*>
typealias N0_2 = State<Any?>
typealias U_2 = MutableIntState
