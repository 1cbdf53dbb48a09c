/*
 * Keeps the playlist screen's current song and playing flag in step with the music service for
 * each emitted song: set only in PLAYLIST context when the song is in the loaded list, cleared in
 * any other context.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import android.util.Log

import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.MusicService

import kotlinx.coroutines.flow.FlowCollector

internal class ServiceSongCollector(
    private val service: MusicService,
    private val model: PlaylistViewModel,
) : FlowCollector<Song?> {
    override suspend fun emit(value: Song?) {
        Log.d("PlaylistViewModel", "Service current song updated: ${value?.title}")
        val context = service.currentPlaybackContext
        Log.d("PlaylistViewModel", "Current playback context: $context")

        // A null song in PLAYLIST context falls through both branches, keeping prior state.
        if (value != null && context == MusicService.PlaybackContext.PLAYLIST) {
            // Membership uses the list's equality check on Song.
            if (value in model._songs.value) {
                Log.d("PlaylistViewModel", "Setting current song: ${value.title} (PLAYLIST context)")
                model._currentSong.value = value
                model._isPlaying.value = service.isPlaying
            }
        } else if (context != MusicService.PlaybackContext.PLAYLIST) {
            Log.d("PlaylistViewModel", "Playback context is not PLAYLIST ($context), resetting playlist state")
            model._currentSong.value = null
            model._isPlaying.value = false
        }
    }
}
