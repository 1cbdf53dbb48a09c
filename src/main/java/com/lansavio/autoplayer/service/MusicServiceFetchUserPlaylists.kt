/*
 * Asks the music API for playlists with the arguments 1 and 50 and returns the response's data
 * list, logging how many came back.
 */
package com.lansavio.autoplayer.service

import android.util.Log

import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.domain.model.Playlist

private const val TAG = "MusicService"

/**
 * Fetches user's playlists from the API
 */
internal suspend fun fetchUserPlaylists(): List<Playlist> {
    return try {
        Log.d(TAG, "Fetching user playlists from API")
        val playlists = NetworkModule.musicApi.getPlaylists(1, 50)
        Log.d(TAG, "API returned ${playlists.data.size} playlists")
        playlists.data
    } catch (e: Exception) {
        // The exception is rethrown after logging, so callers get the failure rather than an empty
        // list.
        Log.e(TAG, "Failed to fetch playlists", e)
        throw e
    }
}
