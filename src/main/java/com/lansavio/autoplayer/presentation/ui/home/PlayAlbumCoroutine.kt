package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.Album

/**
 * Coroutine to play an album by loading its songs and starting playback.
 */
internal class PlayAlbumCoroutine(
    private val viewModel: HomeViewModel,
    private val album: Album
) {
    suspend operator fun invoke() {
        // Only page 1 of the album's songs is requested; failures are logged, not rethrown.
        try {
            // Load album songs
            viewModel.repository?.getAlbumSongs(album.id.toString(), 1)?.collect(PlayAlbumCollector(viewModel, album))
        } catch (e: Exception) {
            Log.e("HomeViewModel", "Error playing album", e)
        }
    }
}
