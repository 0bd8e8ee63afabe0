/*
 * Runs load with the token, info and error states, then sets loading to false once it returns.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ReferralInfo
import androidx.compose.runtime.MutableState

internal suspend fun inviteScreenInitialLoad(token: String, info: MutableState<ReferralInfo?>, error: MutableState<String?>, loading: MutableState<Boolean>) {
    load(token, info, error)
    loading.value = false
}
