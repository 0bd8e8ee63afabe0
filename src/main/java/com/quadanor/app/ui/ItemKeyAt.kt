package com.quadanor.app.ui

/** Clé d'item `key(items[index])`, portée sans matérialiser de lambda. */
internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items. The key function receives the element, not the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
