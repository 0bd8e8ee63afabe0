package com.quadanor.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.SessionPrefs
import com.quadanor.app.vpn.InstalledApp
import com.quadanor.app.vpn.loadInstalledApps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s0.runComposable

/** Split-tunnel modes as [SessionPrefs.splitTunnelMode] stores them. */
private const val MODE_ALL = "all"
private const val MODE_INCLUDE = "include"
private const val MODE_EXCLUDE = "exclude"

/**
 * Per-app VPN: every app, only the chosen apps, or every app but the chosen ones go through the
 * VPN. The choice is stored when the sheet closes; [onChanged] then runs if it differs from what
 * was stored (the tunnel applies it on its next start).
 */
@Composable
fun SplitTunnelScreen(onDismiss: () -> Unit, onChanged: () -> Unit) =
    renderSplitTunnelScreen(onDismiss, onChanged, 0, currentComposer, 0)

/** Compiled-form entry of [SplitTunnelScreen]; [SplitTunnelComposable] kind 1 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun renderSplitTunnelScreen(onDismiss: () -> Unit, onChanged: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(-520935101)
    runComposable(restart) { SplitTunnelContent(onDismiss, onChanged) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (SplitTunnelComposable(onDismiss, onChanged, changed or 1, 1) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun SplitTunnelContent(onDismiss: () -> Unit, onChanged: () -> Unit) {
    val ctx = LocalContext.current
    val prefs = remember { SessionPrefs(ctx) }
    val mode = remember { mutableStateOf(prefs.splitTunnelMode) }
    val selected = remember { mutableStateOf(prefs.splitTunnelApps) }
    // What was stored when the sheet opened, to tell a change apart.
    val stored = remember { mutableStateOf(prefs.splitTunnelMode to prefs.splitTunnelApps) }
    val query = remember { mutableStateOf("") }
    val apps = remember { mutableStateOf<List<InstalledApp>?>(null) }

    LaunchedEffect(Unit) { apps.value = withContext(Dispatchers.IO) { loadInstalledApps(ctx) } }
    @Suppress("UNCHECKED_CAST")
    DisposableEffect(prefs) {
        PowerOrbLaunchHandler(prefs, onChanged, mode, selected, stored).invoke(this) as DisposableEffectResult
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.profile_per_app),
                color = AppColors.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onDismiss) { CloseIconLambda(currentComposer, 0) }
        }
        ModeRow("All apps", "Every app goes through the VPN.", mode.value == MODE_ALL,
            StateActionThunk(mode, query, 5) as () -> Unit)
        ModeRow("Only selected apps", "Only the apps you tick go through the VPN.", mode.value == MODE_INCLUDE,
            StateActionThunk(mode, query, 6) as () -> Unit)
        ModeRow("All except selected apps", "The apps you tick bypass the VPN.", mode.value == MODE_EXCLUDE,
            StateActionThunk(mode, query, 7) as () -> Unit)
        if (mode.value != MODE_ALL) {
            OutlinedTextField(
                value = query.value,
                onValueChange = StringActionLambda(21, query) as (String) -> Unit,
                modifier = Modifier.fillMaxWidth(),
                label = `ComposableSingletons$SplitTunnelScreenKt`.lambda_1,
                singleLine = true,
            )
            val list = apps.value
            if (list == null) {
                CircularProgressIndicator(modifier = Modifier.padding(8.dp), color = AppColors.red)
            } else {
                @Suppress("UNCHECKED_CAST")
                LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                    DevicesCallbackThunk(list, selected, query, 2).invoke(this)
                }
            }
        }
    }
}

/** One mode: a radio button with its title and what it does. */
@Composable
private fun ModeRow(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit) =
    renderModeRow(title, subtitle, selected, onClick, 0, currentComposer, 0)

/** Compiled-form entry of [ModeRow]; [NodeScreenContent] kind 1 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun renderModeRow(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(1340261712)
    runComposable(restart) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = selected, onClick = onClick)
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = AppColors.text, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Text(subtitle, color = AppColors.muted, fontSize = 12.sp)
            }
        }
    }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (NodeScreenContent(title, subtitle, selected, onClick, changed or 1, 1) as (Composer, Int) -> Unit)
    )
}

/** The installed apps whose name or package matches [query], each with a tick for [selected]. */
fun buildAppList(apps: List<InstalledApp>, selected: MutableState<Set<String>>, query: MutableState<String>, scope: LazyListScope) {
    val needle = query.value.trim()
    val shown = if (needle.isEmpty()) apps else apps.filter {
        it.label.contains(needle, ignoreCase = true) || it.packageName.contains(needle, ignoreCase = true)
    }
    @Suppress("UNCHECKED_CAST")
    scope.items(shown, key = IndexedCallbackDispatcher(20) as (InstalledApp) -> Any) { app ->
        val checked = app.packageName in selected.value
        val toggle = ComposeActionSupplier({
            selected.value = if (checked) selected.value - app.packageName else selected.value + app.packageName
        }, 3) as () -> Unit
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = toggle).padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(app.label, color = AppColors.text, fontSize = 14.sp)
                Text(app.packageName, color = AppColors.subtle, fontSize = 11.sp)
            }
            Checkbox(checked = checked, onCheckedChange = { toggle() })
        }
    }
}

/** The key of an app's row: its package. */
fun appPackageKey(app: InstalledApp): Any = app.packageName

/** A row's tap (ComposeActionSupplier kind 3). */
fun runCallback(action: () -> Unit) {
    action()
}

fun onQueryChange(query: MutableState<String>, text: String) {
    query.value = text
}

/** Each mode clears the search, as the app list starts over. */
fun selectAllMode(mode: MutableState<String>, query: MutableState<String>) {
    mode.value = MODE_ALL
    query.value = ""
}

fun selectIncludeMode(mode: MutableState<String>, query: MutableState<String>) {
    mode.value = MODE_INCLUDE
    query.value = ""
}

fun selectExcludeMode(mode: MutableState<String>, query: MutableState<String>) {
    mode.value = MODE_EXCLUDE
    query.value = ""
}

/** Stores the choice when the sheet closes (PowerOrbLaunchHandler kind 2); [onChanged] runs when it changed. */
fun createPrefsDisposableEffect(
    prefs: SessionPrefs,
    onChanged: () -> Unit,
    mode: MutableState<String>,
    selected: MutableState<Set<String>>,
    stored: MutableState<Pair<String, Set<String>>>,
    scope: DisposableEffectScope,
): DisposableEffectResult = scope.onDispose {
    if (mode.value to selected.value == stored.value) return@onDispose
    prefs.splitTunnelMode = mode.value
    prefs.splitTunnelApps = selected.value
    stored.value = mode.value to selected.value
    onChanged()
}
