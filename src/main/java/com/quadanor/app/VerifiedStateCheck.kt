package com.quadanor.app

import androidx.compose.runtime.State
import com.quadanor.app.ui.VpnUiState
import kotlinx.coroutines.CoroutineScope

// Marcar la cuenta como verificada solo si el estado del VPN lo confirma (isVerified).
suspend fun CoroutineScope.verifiedStateCheck(
    prefs: SessionPrefs,
    vpnState: State<VpnUiState>
) {
    // Only ever sets true; a false isVerified leaves a stored true unchanged.
    if (vpnState.value.isVerified) prefs.isVerified = true
}
