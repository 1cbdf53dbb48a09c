/*
 * Logs one debug line with the playlist's current song title and playing flag, read from Compose
 * State holders at each call.
 */
package com.lansavio.autoplayer.presentation.ui

import android.util.Log
import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.CoroutineScope

internal class PlaylistStateLogger(
    private val playlistCurrentSong: State<Song?>,
    private val playlistIsPlaying: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null song prints its title as null.
        Log.d("MainActivity", "PLAYLIST STATE CHANGED - song: ${playlistCurrentSong.value?.title}, playing: ${playlistIsPlaying.value}")
    }
}
