package com.lansavio.autoplayer.presentation.ui.playlist

import android.util.Log
import com.lansavio.autoplayer.service.MusicService
import kotlinx.coroutines.delay

internal suspend fun PlaylistViewModel.observeServiceStateLoop() {
    musicService?.let { service ->
        while (bound && musicService != null) {
            val serviceIsPlaying = service.isPlaying
            val playbackContext = service.currentPlaybackContext
            // Only update playing state if we're in PLAYLIST context
            // and a current song is set
            if (playbackContext == MusicService.PlaybackContext.PLAYLIST &&
                _currentSong.value != null) {
                if (_isPlaying.value != serviceIsPlaying) {
                    Log.d("PlaylistViewModel", "Service playing state changed: $serviceIsPlaying (was: ${_isPlaying.value}) in PLAYLIST context")
                    _isPlaying.value = serviceIsPlaying
                }
            } else if (playbackContext != MusicService.PlaybackContext.PLAYLIST) {
                // If we're not in PLAYLIST context, make sure we don't show playing state
                if (_isPlaying.value) {
                    Log.d("PlaylistViewModel", "Playback context changed from PLAYLIST to $playbackContext, stopping playlist playback state")
                    _isPlaying.value = false
                    // Clearing the song also keeps the PLAYLIST branch above from updating until a
                    // song is set again.
                    _currentSong.value = null
                }
            }
            delay(1000)
        }
    }
}
