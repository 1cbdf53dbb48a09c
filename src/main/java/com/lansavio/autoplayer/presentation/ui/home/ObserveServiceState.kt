/*
 * Polls the bound MusicService every 500 ms and copies its playback state into the HomeViewModel's
 * `_isPlaying` and `_currentSongIndex` values, as an extension that reads and writes them
 * directly. In the SEARCH or PLAYLIST context, the service's playing flag is copied over only
 * while a song is selected. Any other context clears both values.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.service.MusicService
import kotlinx.coroutines.delay

internal suspend fun HomeViewModel.observeServiceStateLoop() {
    // If musicService is null at the start, nothing runs; otherwise the loop ends once bound turns
    // false or musicService becomes null.
    musicService?.let { service ->
        while (bound && musicService != null) {
            val isServicePlaying = service.isPlaying
            val playbackContext = service.currentPlaybackContext

            // Only update isPlaying while a song from the search or playlist context is selected
            when (playbackContext) {
                MusicService.PlaybackContext.SEARCH, MusicService.PlaybackContext.PLAYLIST -> {
                    // An index of -1 means no song is selected, so the service's flag is ignored
                    // until one is.
                    if (_currentSongIndex.value >= 0 &&
                        _isPlaying.value != isServicePlaying
                    ) {
                        Log.d(
                            "HomeViewModel",
                            "Service playing state changed: $isServicePlaying (was: ${_isPlaying.value}) in $playbackContext context",
                        )
                        _isPlaying.value = isServicePlaying
                        Log.d("HomeViewModel", "Updated isPlaying from service: $isServicePlaying")
                    }
                }

                else -> {
                    // Any other context clears the home playback state
                    if (_isPlaying.value) {
                        Log.d(
                            "HomeViewModel",
                            "Playback context changed to $playbackContext, stopping home playback state",
                        )
                        _isPlaying.value = false
                        // Setting -1 here keeps the SEARCH/PLAYLIST branch from copying the flag
                        // until a new song is selected.
                        _currentSongIndex.value = -1
                    }
                }
            }

            delay(500) // Poll the service every 500ms
        }
    }
}
