/*
 * Renders the song row at a list index, sending a tap to a permission request or to playback, and
 * favorite toggles to the view model.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.components.SongItem
import com.lansavio.autoplayer.util.PermissionState

internal class SongItemContent(
    private val items: List<Song>,
    private val globalCurrentSong: Song?,
    private val currentSong: Song?,
    private val permissionState: PermissionState,
    private val viewModel: HomeViewModel,
) {
    /**
     * index must lie within items, or the lookup throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val song = items[index]
        // With no global song and a currentSong whose id is 5, only the row whose song id is 5
        // shows as playing.
        SongItem(
            song = song,
            onClick = {
                if (!permissionState.hasMediaPermission) {
                    // Without media permission, a tap only asks for it, so playback needs a later
                    // tap.
                    permissionState.requestPermission()
                } else {
                    viewModel.playSong(song)
                }
            },
            // The global playback state wins over the screen's own current song.
            isCurrentlyPlaying =
                song.id == (globalCurrentSong?.id ?: currentSong?.id),
            onFavoriteClick = { favoriteSong, newFavoriteState ->
                viewModel.favoriteSong(favoriteSong, newFavoriteState)
            },
        )
    }
}
