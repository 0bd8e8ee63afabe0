package com.quadanor.app.ui

/**
 * Lambda par défaut de `items` pour la liste des notifications : renvoie toujours `null`.
 */
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item and gives the same null key for every notification.
     */
    override fun invoke(p1: Any?): Any? = null
}
