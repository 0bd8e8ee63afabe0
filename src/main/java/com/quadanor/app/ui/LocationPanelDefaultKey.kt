/*
 * A key function that returns null for any item, whatever its type.
 */
package com.quadanor.app.ui

object LocationPanelDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
