/*
 * Adapts an item-to-content-type function so it takes a list index, looking up items[index] first;
 * the index must be in range.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

class ItemContentTypeSelector(private val contentType: (Any?) -> Any?, private val items: List<Any?>):
    (Int) -> Any? {
        override fun invoke(index: Int): Any? = contentType(items[index])
}
