/*
 * Adapts the view model's favoriteSong into a two-argument function, passing the song and its new
 * starred flag through unchanged.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Song

private class FavoriteSongAction(private val viewModel: HomeViewModel) : (Song, Boolean) -> Unit {
    override fun invoke(songToFavorite: Song, newStarredValue: Boolean) {
        viewModel.favoriteSong(songToFavorite, newStarredValue)
    }
}
