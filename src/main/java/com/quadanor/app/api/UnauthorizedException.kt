/*
 * Exception for an unauthorized session, carrying a sign-in prompt as its default message.
 */
package com.quadanor.app.api

class UnauthorizedException(message: String = "Session expired. Please sign in again.") :
    Exception(message)
