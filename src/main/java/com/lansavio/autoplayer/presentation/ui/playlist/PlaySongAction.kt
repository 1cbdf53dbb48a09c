/*
 * A handler bound to one song that plays it through the view model only while media permission is
 * held.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.util.PermissionState

class PlaySongAction(
    private val permissionState: PermissionState,
    private val viewModel: PlaylistViewModel,
    private val song: Song
) : () -> Unit {
    override fun invoke() {
        if (permissionState.hasMediaPermission) {
            viewModel.playSong(song)
        } else {
            // Without permission it only asks for permission; this call does not play the song.
            permissionState.requestPermission()
        }
    }
}
