package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Only error is required; a missing message or boundEmailMasked decodes as null.
 */
@Serializable
internal data class ApiErrorBody(
  public val error: String,
  public val message: String? = null,
  public val boundEmailMasked: String? = null,
) {
  /** Prefers [message], falling back to the [error] code. */
  public val display: String get() = message ?: error
}
