/*
 * Loads the first page of an artist's albums and hands each page to ArtistAlbumsCollector, which
 * fills the view model's album state. On failure only the album loading flag is cleared; this
 * class never raises it.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.Artist
import kotlinx.coroutines.flow.catch

internal class BrowseArtistAlbums(
    private val viewModel: HomeViewModel,
    private val artist: Artist,
) {
    suspend operator fun invoke() {
        try {
            val repo = viewModel.repository ?: return
            repo.getArtistAlbums(artist.id.toString(), page = 1)
                .catch {
                    // The catch operator swallows upstream errors, so they don't reach the outer
                    // try and are not logged.
                    viewModel._isAlbumsLoading.value = false
                }
                .collect(ArtistAlbumsCollector(viewModel))
        } catch (e: Exception) {
            viewModel._isAlbumsLoading.value = false
            Log.e("HomeViewModel", "Error loading artist albums", e)
        }
    }
}
