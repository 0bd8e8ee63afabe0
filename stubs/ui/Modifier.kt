// Stand-in name for a library API: the shortened `ui.Modifier.instance` is Compose UI's empty Modifier.
package ui

object Modifier {
    @JvmField
    val instance: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
