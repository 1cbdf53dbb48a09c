/*
 * Turns one emitted page of an album's songs into playback: PlayAlbumCoroutine collects the album
 * flow into this collector, which for a non-empty page points the view model at the first song and
 * sends the whole page to MusicService; empty pages change nothing.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Intent
import android.util.Log
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.MusicService
import kotlinx.coroutines.flow.FlowCollector

internal class PlayAlbumCollector(
    private val viewModel: HomeViewModel,
    private val album: Album
) : FlowCollector<PaginatedResponse<Song>> {
    override suspend fun emit(response: PaginatedResponse<Song>) {
        val albumSongs = response.data
        if (albumSongs.isNotEmpty()) {
            // Start playing from the first song
            viewModel._currentSongIndex.value = 0
            viewModel._isPlaying.value = true
            viewModel._currentPlayingSong.value = albumSongs.first()
            // Without a context the state above is still set but no service is started.
            viewModel.context?.let { ctx ->
                Log.d("HomeViewModel", "Playing album: ${album.name} with ${albumSongs.size} songs")
                val intent = Intent(ctx, MusicService::class.java).apply {
                    action = MusicService.ACTION_SET_SEARCH_RESULTS
                    // The list is wrapped in a new ArrayList because the extra requires that type.
                    putParcelableArrayListExtra(MusicService.EXTRA_SEARCH_RESULTS, ArrayList(albumSongs))
                    // Matches the index 0 set on the view model.
                    putExtra("START_INDEX", 0)
                }
                ctx.startService(intent)
            }
        }
    }
}
