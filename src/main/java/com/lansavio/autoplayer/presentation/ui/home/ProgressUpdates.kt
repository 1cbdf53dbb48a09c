/*
 * Polls the music service every second in an endless loop, copying duration, position and their
 * ratio into the view model's state; it stops only when its coroutine is cancelled at the delay.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import kotlinx.coroutines.delay

internal suspend fun HomeViewModel.progressUpdates() {
    while (true) {
        // Read once into a local so the null check and later use see the same service.
        val service = musicService
        if (service != null) {
            service.apply {
                val duration = duration
                val position = currentPosition

                // Non-positive durations are skipped, avoiding division by zero; e.g. 30000 of
                // 120000 ms gives progress 0.25.
                if (duration > 0) {
                    _currentDuration.value = duration
                    _currentPosition.value = position
                    _playbackProgress.value = position.toFloat() / duration
                    Log.v(
                        "HomeViewModel",
                        "Progress update: ${position}ms / ${duration}ms (${(_playbackProgress.value * 100).toInt()}%)"
                    )
                }
            }
        } else {
            Log.w("HomeViewModel", "MusicService is null during progress update")
        }
        delay(1000) // Update every second
    }
}
