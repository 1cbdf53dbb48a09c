package com.lansavio.autoplayer.service

import android.util.Log
import com.lansavio.autoplayer.data.api.ScrobbleApi
import com.lansavio.autoplayer.data.api.ScrobbleRequest
import com.lansavio.autoplayer.data.api.ScrobbleResult
import com.lansavio.autoplayer.data.api.toScrobbleResult
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reports played songs to the server. A song counts as played when at least half of it has played
 * by the time it ends or another song replaces it.
 */
class ScrobbleManager(
    private val api: ScrobbleApi,
    private val scope: CoroutineScope,
    private var song: Song? = null
) {
    /** Reports the tracked song if [playedMs] is at least half of [durationMs], then tracks [next]. */
    fun onSongChanged(next: Song?, playedMs: Long, durationMs: Long) {
        val played = song
        song = next
        if (played == null || durationMs <= 0 || playedMs * 2 < durationMs) return
        scope.launch {
            val result = try {
                api.scrobble(ScrobbleRequest(played.id.toString(), System.currentTimeMillis())).toScrobbleResult()
            } catch (e: Exception) {
                ScrobbleResult.NetworkError(e)
            }
            Log.d(TAG, "Scrobbled ${played.title}: $result")
        }
    }

    private companion object {
        const val TAG = "ScrobbleManager"
    }
}
