/*
 * A key function that returns null for every connection method it is given.
 */
package com.quadanor.app.ui

object ConnectionMethodDefaultKey : (ConnectionMethod) -> Any? {
    override fun invoke(item: ConnectionMethod): Any? = null
}
