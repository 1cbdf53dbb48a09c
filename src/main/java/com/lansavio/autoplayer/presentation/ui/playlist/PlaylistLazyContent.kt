/*
 * Builds a playlist's lazy list rows as a function that runs on the list's scope: one row per
 * song, then a trailing spinner row while more songs load. Each state value is read when the
 * function is invoked, so every build reflects the latest songs, loading flag and current song.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.components.PlaylistSongItem
import com.lansavio.autoplayer.util.PermissionState

internal class PlaylistLazyContent(
    private val songs: State<List<Song>>,
    private val globalCurrentSong: Song?,
    private val currentSong: State<Song?>,
    private val permissionState: PermissionState,
    private val viewModel: PlaylistViewModel,
    private val isLoading: State<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope,
    ) {
        // Rows are keyed by song id, so ids must be unique; Compose's lazy lists reject duplicate
        // keys.
        lazyColumn.items(
            items = songs.value,
            key = { it.id },
        ) { song ->
            val isCurrentSong = song.id == (globalCurrentSong?.id ?: currentSong.value?.id)
            // A non-null global current song wins over the screen's own; with global null and
            // current id 5, only the row with id 5 is marked current.
            PlaylistSongItem(
                song = song,
                onSongClick = PlaySongAction(permissionState, viewModel, song),
                isCurrentSong = isCurrentSong,
                onMoreOptionsClick = FavoriteSongAction(viewModel),
            )
        }
        // Show a progress row below the already loaded songs while more are loading
        if (isLoading.value && songs.value.isNotEmpty()) {
            lazyColumn.item {
                CircularProgressIndicator()
            }
        }
    }
}
