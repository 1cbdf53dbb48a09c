/*
 * Returns a lambda that reads the index of the last visible list item, or null when no item is
 * visible.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

@Composable
private fun PlaylistScreenLastVisibleIndex(listState: LazyListState): () -> Int? =
    { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
