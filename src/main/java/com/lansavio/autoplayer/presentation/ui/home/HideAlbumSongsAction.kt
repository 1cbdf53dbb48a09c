/*
 * Click handler asking the view model to hide the album's songs.
 */
package com.lansavio.autoplayer.presentation.ui.home

internal class HideAlbumSongsAction(private val viewModel: HomeViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.hideSongsForAlbum()
    }

}
