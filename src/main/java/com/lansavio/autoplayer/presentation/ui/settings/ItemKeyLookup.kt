/*
 * Turns a list index into a key by applying the key function to that element; an out-of-range
 * index throws.
 */
package com.lansavio.autoplayer.presentation.ui.settings

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
