package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log

import kotlinx.coroutines.delay

// Every 5 seconds, restarts progress updates if playback is running on a bound
// service but no progressUpdateJob is active.
internal suspend fun HomeViewModel.monitorProgressUpdates() {
    delay(5000)
    // Loops until the calling coroutine is cancelled; each delay is a cancellation point.
    while (true) {
        if (_isPlaying.value && bound && musicService != null && progressUpdateJob == null) {
            Log.w("HomeViewModel", "Progress updates should be running but aren't - restarting")
            ensureProgressUpdatesStarted()
        }
        delay(5000)
    }
}
