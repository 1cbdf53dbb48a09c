/*
 * Animates the list back to its first item when the view model raises the scroll flag, then
 * reports the request as handled.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song

@Composable
internal fun PlaylistScreenScrollToTop(
    listState: LazyListState,
    viewModel: PlaylistViewModel,
    shouldScrollToTop: State<Boolean>,
    songs: State<List<Song>>,
) {
    LaunchedEffect(shouldScrollToTop.value) {
        // With no songs nothing scrolls and nothing is acknowledged, and the effect runs again
        // only when the flag changes.
        if (shouldScrollToTop.value && songs.value.isNotEmpty()) {
            listState.animateScrollToItem(0)
            viewModel.onScrollToTopHandled()
        }
    }
}
