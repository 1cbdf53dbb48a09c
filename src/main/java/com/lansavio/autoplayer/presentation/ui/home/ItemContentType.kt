/*
 * Turns an index into the content type of items[index] by calling contentType.
 */
package com.lansavio.autoplayer.presentation.ui.home

private class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
