/*
 * Callback bound to one song. Each call plays the song through the view model when media
 * permission is held; otherwise it only requests permission.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.util.PermissionState

private class PlaySongAction(
    private val permissionState: PermissionState,
    private val viewModel: HomeViewModel,
    private val song: Song,
) : () -> Unit {
    override fun invoke() {
        if (permissionState.hasMediaPermission) {
            viewModel.playSong(song)
        } else {
            permissionState.requestPermission()
        }
    }
}
