/*
 * Zero-argument callback that forwards each invocation to the view model's browseArtistSongs.
 */
package com.lansavio.autoplayer.presentation.ui.home

private class BrowseArtistSongsAction(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.browseArtistSongs()
    }
}
