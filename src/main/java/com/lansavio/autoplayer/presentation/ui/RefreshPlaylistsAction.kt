/*
 * Function object that asks the activity's home view model to refresh playlists.
 */
package com.lansavio.autoplayer.presentation.ui

private class RefreshPlaylistsAction(
    private val activity: MainActivity
) : (() -> Unit) {
    override fun invoke() {
        activity.homeViewModel.refreshPlaylists()
    }
}
