/*
 * Holds a speed-test engine and the state holders that a test run reports into, so that a
 * coroutine can start the test by calling run alone.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.speedtest.SpeedTestEngine
import s0.N0_2

class SpeedTestRunAction(
    private val engine: SpeedTestEngine,
    private val state: N0_2,
    private val errorText: MutableState<*>,
    private val phase: MutableState<*>,
    private val measuredOn: MutableState<*>,
    private val progress: MutableState<*>,
    private val ping: MutableState<*>,
    private val download: MutableState<*>,
    private val upload: MutableState<*>
) {



    /**
     * Passes every field to runTest in constructor order; this class never reads or writes the
     * states itself.
     */
    suspend fun run() {
        runTest(engine,
            state,
            errorText,
            phase,
            measuredOn,
            progress,
            ping,
            download,
            upload)
    }

}
