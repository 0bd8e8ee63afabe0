package com.quadanor.app.ui

/**
 * Hands a compiled composable lambda (a `ComposableSingletons` entry) to a composable's content
 * slot as the slot's own type. A Kotlin cast to a function type checks the arity the object
 * reports, and the runtime's composable lambda reports 2 whatever it wraps, so a row or column
 * content (arity 3) is passed on without that check.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableSlot(lambda: Any): T = lambda as T
