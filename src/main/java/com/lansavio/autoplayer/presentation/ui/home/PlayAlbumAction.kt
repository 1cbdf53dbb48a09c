/*
 * Callback bound to one album. Each call checks media permission: if held, the album goes to the
 * view model's playAlbum; otherwise only a permission request is made.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.util.PermissionState

internal class PlayAlbumAction(
    private val permissionState: PermissionState,
    private val viewModel: HomeViewModel,
    private val album: Album,
) : () -> Unit {
    override fun invoke() {
        if (permissionState.hasMediaPermission) {
            viewModel.playAlbum(album)
        } else {
            permissionState.requestPermission()
        }
    }
}
