/*
 * Turns an item-to-content-type function into one that takes a list index.
 */
package com.lansavio.autoplayer.presentation.ui.home

internal class ItemContentTypeLambda2(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws before contentType runs.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(
            items[index],
        )
}
