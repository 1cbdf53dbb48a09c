package com.lansavio.autoplayer.presentation.ui.playlist

import android.content.Intent
import android.util.Log
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.MusicService
import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistSongsCollector(
    private val model: PlaylistViewModel,
    private val isNewPlaylist: Boolean,
    private val playlistId: String
) : FlowCollector<PaginatedResponse<Song>> {
    
    override suspend fun emit(response: PaginatedResponse<Song>) {
        // Append songs using virtual scrolling
        val currentSongs = model._songs.value
        val newSongs = if (model.currentPage == 1) {
            // Reset for first page
            model.applyVirtualScrolling(currentSongs, response.data, isFirstPage = true)
        } else {
            // Append for subsequent pages
            model.applyVirtualScrolling(currentSongs, response.data, isFirstPage = false)
        }
        
        // This must be set before the auto-play block, which sends _songs to the service.
        model._songs.value = newSongs
        
        model.hasMoreSongs = response.meta.hasNext
        // This is the next page to request: loading page 3 gives 4. The refresh check below relies
        // on this value already being advanced.
        model.currentPage = response.meta.currentPage + 1
        
        // Update total songs count and current range (we'll approximate the range)
        model._totalSongs.value = response.meta.totalCount
        // Approximate current range based on loaded songs
        if (response.meta.currentPage == 1) {
            // An empty first page gives the range 0..0 rather than 1..0.
            model._currentSongsStart.value = if (response.data.isNotEmpty()) 1 else 0
            model._currentSongsEnd.value = response.data.size
        } else {
            // The range continues from the previous end: 50 loaded plus 25 more gives 51..75.
            val previousEnd = model._currentSongsEnd.value
            model._currentSongsStart.value = previousEnd + 1
            model._currentSongsEnd.value = previousEnd + response.data.size
        }
        
        // Handle refresh positioning
        if (model.isRefreshing && response.data.isNotEmpty()) {
            // Scroll to top after refresh
            if (model.currentPage == 2) { // Just loaded first page after refresh
                // currentPage was already advanced, so 2 means page 1 just arrived. An empty page
                // leaves isRefreshing set.
                model._shouldScrollToTop.value = true
                model.isRefreshing = false
            }
        }
        
        // If this is a new playlist (or auto-play after refresh is requested) and we have songs, auto-play the first song
        if (response.data.isNotEmpty() && (isNewPlaylist || model.autoPlayAfterRefresh)) {
            Log.d("PlaylistViewModel", "Auto-playing first song of new playlist: $playlistId")
            
            // Stop current playback before starting the new playlist
            model.context?.let { context ->
                val clearIntent = Intent(context, MusicService::class.java)
                // The stop request is sent before the new list is set.
                clearIntent.action = MusicService.ACTION_STOP
                context.startService(clearIntent)
            }
            
            // Set the first song of the new playlist as current
            model._currentSong.value = response.data.first()
            model._isPlaying.value = true
            
            // Start playing the new playlist
            model.context?.let { context ->
                val intent = Intent(context, MusicService::class.java)
                intent.action = MusicService.ACTION_SET_PLAYLIST
                // This sends every song loaded so far, not just this page.
                intent.putParcelableArrayListExtra(
                    MusicService.EXTRA_PLAYLIST,
                    ArrayList(model._songs.value)
                )
                intent.putExtra("START_INDEX", 0)
                intent.putExtra("PLAYLIST_ID", playlistId)
                // This passes the already-advanced page number and the hasNext flag stored above.
                intent.putExtra("NEXT_PAGE", model.currentPage)
                intent.putExtra("HAS_MORE", model.hasMoreSongs)
                context.startService(intent)
            }
            
            // Reset the auto-play flag
            model.autoPlayAfterRefresh = false
        } else if (!isNewPlaylist) {
            // If we're returning to the same playlist, don't restart playback
            Log.d("PlaylistViewModel", "Returning to existing playlist $playlistId, preserving current playback")
        }
    }
}
