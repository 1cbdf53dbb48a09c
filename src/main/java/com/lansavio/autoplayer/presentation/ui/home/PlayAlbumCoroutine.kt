package com.lansavio.autoplayer.presentation.ui.home

/**
 * Coroutine to play an album by loading its songs and starting playback.
 */
internal class PlayAlbumCoroutine(
    private val viewModel: HomeViewModel,
    private val album: com.lansavio.autoplayer.domain.model.Album
) {
    suspend operator fun invoke() {
        // Only page 1 of the album's songs is requested; failures are logged, not rethrown.
        try {
            // Load album songs
            viewModel.repository?.getAlbumSongs(album.id.toString(), 1)?.collect(PlayAlbumCollector(viewModel, album))
        } catch (e: Exception) {
            android.util.Log.e("HomeViewModel", "Error playing album", e)
        }
    }
}
