package com.quadanor.app.ui

/** Type de contenu d'item `contentType(items[index])`, porté sans lambda synthétique. */
internal class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items. contentType sees the element itself.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
