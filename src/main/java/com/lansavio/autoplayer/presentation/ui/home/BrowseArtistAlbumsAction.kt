/*
 * Zero-argument callback that forwards each invocation to the view model's browseArtistAlbums.
 */
package com.lansavio.autoplayer.presentation.ui.home

private class BrowseArtistAlbumsAction(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.browseArtistAlbums()
    }
}
