/*
 * Mirrors the service's current song into the view model; nothing happens when musicService is
 * null.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

internal suspend fun PlaylistViewModel.observeServiceState() {
    musicService?.let { service ->
        service.playlistManager.currentSong.collect(ServiceSongCollector(service, this))
    }
}
