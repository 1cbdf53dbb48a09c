package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log

// Starts progress updates while playing with a bound service, stops them otherwise.
internal suspend fun HomeViewModel.collectIsPlaying() {
    _isPlaying.collect { isPlaying ->
        Log.d("HomeViewModel", "isPlaying changed to: $isPlaying, bound: $bound")
        // Playing without a bound service also stops updates, so updates run only while playing
        // and bound.
        when {
            !isPlaying -> stopProgressUpdates()
            bound -> ensureProgressUpdatesStarted()
            else -> stopProgressUpdates()
        }
    }
}
