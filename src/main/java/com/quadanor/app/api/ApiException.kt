package com.quadanor.app.api

/**
 * An API error. [code] is the error code and [status] the HTTP status; both may be null.
 */
public class ApiException(
  message: String,
  val status: Int? = null,
  val code: String? = null,
) : Exception(message)
