/*
 * Adapts an item-to-key function to take a list index; an out-of-range index throws.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

class ItemKeySelector(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
