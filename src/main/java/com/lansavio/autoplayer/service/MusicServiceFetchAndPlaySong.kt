package com.lansavio.autoplayer.service

import android.util.Log

import com.lansavio.autoplayer.domain.model.Song

private const val TAG = "MusicService"

/**
 * Finds the song in the locally available collections and starts playback
 */
internal suspend fun MusicService.fetchAndPlaySong(songId: String) {
    try {
        Log.d(TAG, "Attempting to fetch and play song: $songId")
        
        // Try multiple sources for the song - comprehensive search in ALL available collections
        Log.d(TAG, "Searching for song in all available collections...")
        // Order matters: find returns the first match, so a song in the queue wins over playlist,
        // browsing and search copies with the same id.
        val allAvailableSongs = mutableListOf<Song>().apply {
            addAll(queueManager.currentQueue.value)
            addAll(playlistManager.currentPlaylist.value)
            addAll(currentBrowsingPlaylistSongs)
            addAll(searchResultsCache)
        }
        // Ids are compared as strings, since songId arrives as a String; no match leaves song
        // null.
        val song = allAvailableSongs.find { it.id.toString() == songId }

        if (song != null) {
            Log.i(TAG, "Found song in available collections: ${song.title}")
            
            // Check playback context and handle accordingly
            when (currentPlaybackContext) {
                // Skipping the queue and playlist leaves nothing to play next.
                MusicService.PlaybackContext.SINGLE_SONG -> {
                    Log.i(TAG, "Playing as single song - will stop after completion")
                    // Don't add to any queues, just play the individual song
                    playSong(song)
                }
                
                else -> {
                    // Add the song to our local queue and play
                    queueManager.addToQueue(song)
                    playlistManager.playSong(song)
                    notifyQueueChanged()
                    playSong(song)
                }
            }
            
            return
        }

        // Song not found in any available local collection
        Log.w(TAG, "Cannot play song $songId - not found in any local content")
        Log.w(TAG, "Available songs: ${allAvailableSongs.map { "${it.id} (${it.title})" }}")
        Log.w(TAG, "Cached search results: ${searchResultsCache.map { "${it.id} (${it.title})" }}")

    } catch (e: Exception) {
        // Errors are logged and swallowed, so the caller gets no signal.
        Log.e(TAG, "Failed to fetch and play song $songId", e)
    }
}
