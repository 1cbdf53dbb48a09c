package com.lansavio.autoplayer.service

import android.util.Log

import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.domain.model.Song

private const val TAG = "MusicService"

/**
 * Fetches playlist songs from the API with detailed logging
 */
internal suspend fun MusicService.fetchPlaylistSongs(playlistId: String): List<Song> {
    return try {
        Log.d(TAG, "Fetching songs for playlist: $playlistId")

        // Check if user is authenticated
        if (!verifyAuthentication()) {
            Log.e(TAG, "Cannot fetch playlist songs - not authenticated")
            // Thrown inside the try, so the catch below logs it a second time before rethrowing.
            throw Exception("Not authenticated")
        }

        val songsResponse = NetworkModule.musicApi.getPlaylistSongs(playlistId, 1, 100)
        Log.d(TAG, "API returned ${songsResponse.data.size} songs for playlist $playlistId")

        // Log the first few songs to see their stream URLs
        songsResponse.data.take(3).forEach { song ->
            Log.d(TAG, "Sample song: ${song.title} - Stream URL: ${song.streamUrl}")
        }

        songsResponse.data

    } catch (e: Exception) {
        Log.e(TAG, "Failed to fetch playlist songs for $playlistId", e)
        // Rethrown, so callers must handle failures, including the not-authenticated case.
        throw e
    }
}
