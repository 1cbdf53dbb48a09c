/*
 * Mirrors the queue manager's shuffle flag into view-model state and logs each value.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import android.util.Log

suspend fun NowPlayingViewModel.observeShuffleEnabled() {
    // Returns at once when musicService is null; otherwise collect keeps the caller suspended
    // until the flow completes or is cancelled.
    val service = musicService ?: return
    service.queueManager.isShuffleEnabled.collect { _isShuffleEnabled.value = it
        Log.d(
            "NowPlayingViewModel",
            "Shuffle updated: $it"
        )
    }
}
