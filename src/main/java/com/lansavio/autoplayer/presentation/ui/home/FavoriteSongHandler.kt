package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Song

/** Handler that toggles a song's favorite/starred state via the view model. */
private class FavoriteSongHandler(
    private val viewModel: HomeViewModel,
) : (Song, Boolean) -> Unit {
    override fun invoke(songToFavorite: Song, newStarredValue: Boolean) {
        // Sets the given starred value rather than flipping the song's current state.
        viewModel.favoriteSong(songToFavorite, newStarredValue)
    }
}
