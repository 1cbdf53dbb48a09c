/*
 * Binds one fixed album to a no-argument callback that, when invoked, forwards it to the view
 * model's browseAlbumSongs.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Album

internal class BrowseAlbumSongsAction(
    private val viewModel: HomeViewModel,
    private val album: Album,
) : () -> Unit {
    override fun invoke() {
        viewModel.browseAlbumSongs(album)
    }
}
