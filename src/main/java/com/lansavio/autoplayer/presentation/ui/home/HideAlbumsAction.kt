package com.lansavio.autoplayer.presentation.ui.home

/** Action that notifies the view model that the albums need to be hidden. */
internal class HideAlbumsAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        // Holds no state itself; each invocation just forwards to the view model.
        viewModel.hideAlbums()
    }
}
