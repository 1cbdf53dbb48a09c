package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.lazy.LazyListState

/**
 * The index of the last visible list item, or null when nothing is visible; read inside a
 * snapshotFlow so scrolling emits.
 */
internal class VisibleIndexSource(private val listState: LazyListState) : () -> Int? {
    override fun invoke(): Int? = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
}
