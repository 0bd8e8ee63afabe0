/*
 * Calls load with the token, info and error states and changes no loading flag.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ReferralInfo
import androidx.compose.runtime.MutableState

internal suspend fun inviteScreenRetryLoad(token: String, info: MutableState<ReferralInfo?>, error: MutableState<String?>) { load(token, info, error) }
