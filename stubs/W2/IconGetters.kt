// Stand-in names (R8) for material-icons getters (`val Icons.Filled.X: ImageVector`, receiver dropped): each
// hands on to the real icon. Where the map leaves the icon open, the pick is the closest Material icon by its use
// (and by R8's name order, which follows the icons' class names), named in the comment.
package W2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons.Filled.Close (close / dismiss buttons). */
object P7 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Close
}

/** Icons.AutoMirrored.Filled.ArrowBack (back buttons). */
object o7 {
    @JvmStatic
    fun a(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}

/** Icons.Filled.CheckCircle (the green "connected" label). */
object L7 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.CheckCircle
}

/** Icons.Filled.Check (a finished step's tick). */
object M7 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Check
}

/** Guess: Icons.Filled.AccountBalanceWallet for the wallet balance rows. */
object D7 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.AccountBalanceWallet
}

/** Guess: Icons.AutoMirrored.Filled.KeyboardArrowRight, the trailing arrow of the red "connect" label. */
object t7 {
    @JvmStatic
    fun a(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
}

/** Guess: Icons.Filled.Bolt, the header icon of the best-connection card. */
object H7 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Bolt
}

/** Guess: Icons.Filled.CardGiftcard, the invite-friends row icon (the invite screen uses it too). */
object K7 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.CardGiftcard
}
