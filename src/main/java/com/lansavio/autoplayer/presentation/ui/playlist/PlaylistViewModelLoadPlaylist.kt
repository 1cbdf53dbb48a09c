/*
 * Loads a playlist's details, then a page of its songs, keeping the loading flag raised until both
 * collects end.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import kotlinx.coroutines.flow.catch

internal suspend fun PlaylistViewModel.loadPlaylist(
    playlistId: String,
    isNewPlaylist: Boolean,
) {
    _isLoading.value = true
    try {
        repository?.getPlaylists(1)
            ?.catch(loadPlaylistErrorHandler())
            ?.collect(PlaylistDetailCollector(this, playlistId))

        repository?.getPlaylistSongs(playlistId, currentPage)
            ?.catch(loadPlaylistSongsErrorHandler())
            ?.collect(PlaylistSongsCollector(this, isNewPlaylist, playlistId))
    } finally {
        // Runs even if a collect throws or is cancelled, so the flag is always cleared afterwards.
        _isLoading.value = false
    }
}
