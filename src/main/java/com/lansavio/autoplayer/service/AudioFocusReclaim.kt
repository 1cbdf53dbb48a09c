package com.lansavio.autoplayer.service

import android.util.Log
import kotlinx.coroutines.delay

/**
 * Worst case waits 100 + 250 + 500 + 1000 + 1000 = 2850ms across the five attempts before falling
 * through to the pause.
 */
internal suspend fun MusicService.reclaimAudioFocus() {
    val maxAttempts = 5
    var attemptCount = 0

    // Keep retrying only while focus is missing and a song is still loaded
    while (attemptCount < maxAttempts && !hasAudioFocus && currentSong != null) {
        attemptCount++

        // Progressive delay: 100ms, 250ms, 500ms, 1000ms, 1000ms
        val delayMs = when (attemptCount) {
            1 -> 100L
            2 -> 250L
            3 -> 500L
            else -> 1000L
        }

        Log.i(TAG, "Attempt $attemptCount/$maxAttempts: Waiting ${delayMs}ms before reclaiming focus")
        // Cancelling the calling coroutine throws here, so neither the remaining attempts nor the
        // final pause run.
        delay(delayMs)

        // Check again before attempting focus request
        // If we've regained focus or song was cleared, exit
        if (hasAudioFocus || currentSong == null) {
            Log.i(TAG, "Focus regained or song cleared during retry loop - stopping attempts")
            return
        }

        Log.i(TAG, "Attempt $attemptCount: Trying to reclaim audio focus...")
        val granted = if (attemptCount <= 2) {
            // First 2 attempts use standard requestAudioFocus
            requestAudioFocus()
        } else {
            // Last 3 attempts try super aggressive version
            Log.w(TAG, "Using superAggressiveAudioFocus for attempt $attemptCount")
            superAggressiveAudioFocus()
        }

        if (granted) {
            Log.i(TAG, "Successfully reclaimed audio focus on attempt $attemptCount - resuming playback")
            // With a null player nothing resumes, but the session state is still refreshed.
            player?.play()
            updateMediaSessionPlaybackState()
            break
        } else {
            Log.w(TAG, "Failed to reclaim audio focus on attempt $attemptCount")
        }
    }

    // Pause only if focus is still missing and a song is still loaded
    if (hasAudioFocus) {
        return
    }

    if (currentSong == null) {
        return
    }

    // Reached only when every attempt failed while the song stayed loaded.
    Log.e(TAG, "Failed to reclaim audio focus after $maxAttempts attempts - pausing playback")
    pausePlayback()
}
