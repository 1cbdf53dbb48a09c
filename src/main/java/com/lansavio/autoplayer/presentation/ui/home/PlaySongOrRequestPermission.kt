package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.util.PermissionState

/**
 * Action fired when the user attempts to play a song: it either plays the song directly when the
 * required media permission is already granted, or requests it otherwise.
 */
private class PlaySongOrRequestPermission(
    private val permissionState: PermissionState,
    private val viewModel: HomeViewModel,
    private val song: Song,
) : () -> Unit {
    override fun invoke() {
        // Permission is checked on each invocation, not captured when this action is built.
        if (permissionState.hasMediaPermission) {
            viewModel.playSong(song)
        } else {
            // After requesting, this action does not play the song.
            permissionState.requestPermission()
        }
    }
}
