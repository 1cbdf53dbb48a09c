/*
 * After a one-second wait, checks that the home view model holds the expected song index with
 * playing set to true, and forces both values when either differs. It then logs whether a bound
 * music service reports that it is playing.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log

import kotlinx.coroutines.delay

class PlaySongVerifier(
    private val viewModel: HomeViewModel,
    private val index: Int
) {
    suspend fun verify() {
        delay(1000)
        // A mismatch in either value overwrites both, so a stale index is corrected even when
        // playing is already true.
        if (viewModel._currentSongIndex.value != index || viewModel._isPlaying.value != true) {
            Log.w("HomeViewModel", "State verification: MISMATCH - expected index: $index, actual: ${viewModel._currentSongIndex.value}, expected playing: true, actual: ${viewModel._isPlaying.value}")
            viewModel._currentSongIndex.value = index
            viewModel._isPlaying.value = true
            Log.d("HomeViewModel", "Forced state correction")
        } else {
            Log.d("HomeViewModel", "State verification: OK - index: $index, playing: true")
        }

        // This service check only logs and never changes state.
        if (viewModel.bound && viewModel.musicService != null) {
            val serviceIsPlaying = viewModel.musicService!!.isPlaying
            Log.d("HomeViewModel", "Service verification: isPlaying = $serviceIsPlaying")
            if (!serviceIsPlaying) {
                Log.w("HomeViewModel", "Service is not playing, but we expect it to be")
            }
        }
    }
}
