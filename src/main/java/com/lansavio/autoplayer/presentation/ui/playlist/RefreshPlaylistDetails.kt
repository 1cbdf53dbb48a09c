package com.lansavio.autoplayer.presentation.ui.playlist

import android.util.Log
import kotlinx.coroutines.flow.catch

/**
 * Refreshes the playlist details to ensure UI reflects backend state
 */
internal suspend fun PlaylistViewModel.refreshPlaylistDetails(playlistId: String) {
    try {
        val repo = repository ?: return
        // Only page 1 is searched, so a playlist on a later page leaves _playlist unchanged;
        // errors from the flow are dropped silently.
        repo.getPlaylists(1)?.catch { /* Errors from the flow are ignored */ }?.collect { result ->
            val updatedPlaylist = result.data.find { it.id.toString() == playlistId }
            if (updatedPlaylist != null) {
                _playlist.value = updatedPlaylist // Update the main playlist state
            }
        }
    } catch (e: Exception) {
        Log.w("PlaylistViewModel", "Failed to refresh playlist details after favorite change", e)
    }
}
