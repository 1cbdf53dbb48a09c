/*
 * Watches the last visible index and asks the view model for more songs once scrolling comes near
 * the end of the loaded list.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.map

@Composable
private fun PlaylistScreenLoadMore(
    lastVisibleIndex: () -> Int?,
    songs: State<List<Song>>,
    viewModel: PlaylistViewModel,
) {
    LaunchedEffect(lastVisibleIndex) {
        // With 20 songs, any index of 17 or more triggers a load, and it is checked again each
        // time the index changes.
        snapshotFlow { lastVisibleIndex() }
            .map { last ->
                last != null && last >= songs.value.size - 3
            }.collect { shouldLoadMore ->
                if (shouldLoadMore) viewModel.loadMoreSongs()
            }
    }
}
