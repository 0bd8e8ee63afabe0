/*
 * Maps a list index to the key of the item at that position.
 */
package com.quadanor.app.ui

class ConnectionMethodKeyLambda(
    private val key: (ConnectionMethod) -> Any,
    private val items: List<ConnectionMethod>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
