/*
 * Wraps the view model's song refresh as a plain callable function value.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

internal class RefreshSongs(private val viewModel: PlaylistViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshSongs()
    }
}
