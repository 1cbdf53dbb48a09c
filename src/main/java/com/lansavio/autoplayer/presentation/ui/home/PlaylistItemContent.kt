package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Playlist

/**
 * Renders the playlist at each index and binds its own click action, so taps report that playlist.
 */
private class PlaylistItemContent(
    private val items: List<Playlist>,
    private val onPlaylistClick: (Playlist) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        PlaylistItem(
            playlist = playlist,
            onClick = PlaylistClickAction(onPlaylistClick, playlist)
        )
    }
}
