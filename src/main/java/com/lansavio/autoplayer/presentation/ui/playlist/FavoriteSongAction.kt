/*
 * Wraps the view model as a plain function that passes a song and its new starred flag unchanged
 * to favoriteSong.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import com.lansavio.autoplayer.domain.model.Song

class FavoriteSongAction(private val viewModel: PlaylistViewModel) : (Song, Boolean) -> Unit {
    override fun invoke(songToFavorite: Song, newStarredValue: Boolean) {
        viewModel.favoriteSong(songToFavorite, newStarredValue)
    }
}
