package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Only error is required; a missing message or boundEmailMasked decodes as null.
 */
@Serializable
internal data class ApiErrorBody(
  public val error: String,
  public val message: String? = null,
  /** Machine-readable reason the [ApiClient] validator matches, e.g. DISABLED or DEVICE_BOUND_ELSEWHERE. */
  public val code: String? = null,
  public val boundEmailMasked: String? = null,
) {
  /** Prefers [message], falling back to the [error] code. */
  public val display: String get() = message ?: error
}

/**
 * The text to show for a failed call: the server's [ApiErrorBody.message] when it sent one,
 * otherwise [fallback]. The bare [ApiErrorBody.error] code is not meant for users, so it is not
 * shown.
 */
internal fun userFacingMessage(body: ApiErrorBody?, fallback: String): String =
  body?.message?.takeIf { it.isNotBlank() } ?: fallback
