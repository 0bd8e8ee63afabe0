/*
 * Maps a list index to the content type of the item at that position.
 */
package com.quadanor.app.ui

class ConnectionMethodContentTypeLambda(
    private val contentType: (ConnectionMethod) -> Any?,
    private val items: List<ConnectionMethod>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
