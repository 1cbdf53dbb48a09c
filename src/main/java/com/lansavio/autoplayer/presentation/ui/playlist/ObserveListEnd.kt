package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Watches the list scroll position and reports to [viewModel] whether the
 * observed index has come within five items of the end of the list.
 */
internal suspend fun observeListEnd(
    listState: LazyListState,
    viewModel: PlaylistViewModel,
) {
    // With 20 items, index 15 onward maps to true and a null index to false; distinctUntilChanged
    // forwards only changes.
    snapshotFlow(VisibleIndexSource(listState))
        .map { lastVisibleIndex ->
            lastVisibleIndex != null && lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 5
        }
        .distinctUntilChanged()
        .collect(LoadMoreCollector(viewModel))
}
