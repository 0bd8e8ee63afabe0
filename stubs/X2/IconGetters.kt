// Stand-in names (R8) for material-icons getters (`val Icons.Filled.X: ImageVector`, receiver dropped): each
// hands on to the real icon. Where the map leaves the icon open, the pick is the closest Material icon by its use
// (and by R8's name order, which follows the icons' class names), named in the comment.
package X2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.OfflineBolt
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Wallet
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons.Filled.Notifications (the notifications bell). */
object G_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Notifications
}

/** Guess: Icons.Filled.ContentCopy, the copy-code / copy-link button icon. */
object h_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.ContentCopy
}

/** Guess: Icons.Filled.ExpandLess, shown while a section is expanded. */
object n_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.ExpandLess
}

/** Guess: Icons.Filled.ExpandMore, shown while a section is collapsed. */
object o_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.ExpandMore
}

/** Guess: Icons.Filled.Language, the language row icon. */
object u_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Language
}

/** Guess: Icons.Filled.LocalOffer, the promo-code row icon (the promo sheet uses it too). */
object v_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.LocalOffer
}

/** Guess: Icons.Filled.Lock, the set-password screen's header icon. */
object x_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Lock
}

/** Guess: Icons.Filled.OfflineBolt, the green "auto location" icon. */
object H_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.OfflineBolt
}

/** Guess: Icons.Filled.PowerSettingsNew, the "VPN" destination of the navigation (the power orb uses it too). */
object K_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.PowerSettingsNew
}

/** Guess: Icons.Filled.Security, the green shield of the connection and profile rows. */
object E2_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Security
}

/** Guess: Icons.Filled.Share, the invite share button icon. */
object G2_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Share
}

/** Guess: Icons.Filled.Speed, shown while the speed test runs. */
object K2_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Speed
}

/** Guess: Icons.Filled.Star, the amber connection row icon (the connection screen's plan row uses it). */
object L2_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Star
}

/** Guess: Icons.Filled.Wallet, the empty wallet-history picture. */
object O2_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Wallet
}
