/*
 * Mirrors the queue manager's repeat mode into view-model state and logs each update.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import android.util.Log

suspend fun NowPlayingViewModel.observeRepeatMode() {
    // If musicService is null, returns without collecting and leaves the state unchanged.
    val service = musicService ?: return
    service.queueManager.repeatMode.collect { _repeatMode.value  = it
        Log.d(
            "NowPlayingViewModel",
            "Repeat mode updated: $it"
        )
    }
}
