/*
 * Turns an item-to-key function into one that takes a list index.
 */
package com.lansavio.autoplayer.presentation.ui.home

internal class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws before key runs.
     */
    override fun invoke(index: Int): Any? =
        key.invoke(
            items[index],
        )
}
