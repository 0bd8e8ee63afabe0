package com.quadanor.app.ui

import com.quadanor.app.api.ConnectionProbe
import com.quadanor.app.vpn.ProbeRunner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the connection probes of [VpnViewModel.connectWithFailover] on the IO dispatcher.
 */
internal suspend fun connectWithFailoverProbe(
        probes: List<ConnectionProbe>
    ) = withContext(Dispatchers.IO) { ProbeRunner.run(probes) }
