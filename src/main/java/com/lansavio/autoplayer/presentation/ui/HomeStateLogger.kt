/*
 * Logs one debug line with the home song count, current index and playing flag, read from Compose
 * State holders at each call.
 */
package com.lansavio.autoplayer.presentation.ui

import android.util.Log
import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.CoroutineScope

internal class HomeStateLogger(
    private val homeCurrentSongs: State<List<Song>>,
    private val homeCurrentIndex: State<Int>,
    private val homeIsPlaying: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused, and the values are read once per call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("MainActivity", "HOME STATE CHANGED - songs: ${homeCurrentSongs.value.size}, index: ${homeCurrentIndex.value}, playing: ${homeIsPlaying.value}")
    }
}
