/*
 * Loads the first page of a chosen album's songs from the view model's repository and passes it to
 * SongPageCollector. The loading flag is raised before the request and lowered after a page, when
 * the flow fails, or when an exception escapes.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.Album
import kotlinx.coroutines.flow.catch

internal class BrowseAlbumSongs(
    private val viewModel: HomeViewModel,
    private val album: Album,
) {
    suspend operator fun invoke() {
        try {
            // Without a repository it returns before the flag is raised, so no state changes.
            val repo = viewModel.repository ?: return
            viewModel._isLoading.value = true
            repo.getAlbumSongs(album.id.toString(), page = 1)
                .catch { viewModel._isLoading.value = false }
                .collect { response ->
                    SongPageCollector(viewModel).emit(response)
                    // These run after the collector has stored the songs, so the album selection
                    // shows only once its songs are in place.
                    viewModel._isLoading.value = false
                    viewModel._selectedItemType.value = "album"
                }
        } catch (e: Exception) {
            viewModel._isLoading.value = false
            Log.e("HomeViewModel", "Error loading album songs", e)
        }
    }
}
