/*
 * Callback that forwards the chosen artist to selectArtist, passing a null artist through as is.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Artist

private class SelectArtistAction(
    private val viewModel: HomeViewModel
) : (Artist?) -> Unit {
    override fun invoke(artist: Artist?) {
        viewModel.selectArtist(artist)
    }
}
