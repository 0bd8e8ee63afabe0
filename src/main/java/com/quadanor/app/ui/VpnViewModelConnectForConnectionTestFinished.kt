package com.quadanor.app.ui

import kotlinx.coroutines.Job

/**
 * Wait for the initial setup and any in-flight failover task.
 *
 * @param setup Job of the initial setup coroutine.
 * @return Always `true`.
 */
internal suspend fun VpnViewModel.connectForConnectionTestFinished(setup: Job): Boolean {
    // Setup is joined first, so failoverJob is read only after setup completes; null means nothing
    // to wait for.
    setup.join()
    failoverJob?.join()
    return true
}
