/*
 * Returns the index of the last visible lazy-list item, or null when no item is visible.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.lazy.LazyListState

internal class LastVisibleItemIndex(private val listState: LazyListState) : () -> Int? {

    override fun invoke(): Int? {
        return listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
