/*
 * Merges a page of paginated playlists into the view model's playlist list, while collectPlaylists
 * only logs each change of that list. Paging relies on currentPage, which this collector reads
 * before merging and then overwrites.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects playlist updates from the playlists state flow.
 */
internal suspend fun HomeViewModel.collectPlaylists() {
    _playlists.collect(PlaylistsLogCollector)
}

internal class PlaylistsCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<PaginatedResponse<Playlist>> {
    override suspend fun emit(value: PaginatedResponse<Playlist>) {
        Log.d("HomeViewModel", "Received playlists response: ${value.data.size} items")
        value.data.forEach { playlist ->
            Log.d("HomeViewModel", "Playlist: ${playlist.name}, Song count: ${playlist.songCount}")
        }
        // Page 1 replaces the list and later pages are appended; for example, after a response
        // whose meta.currentPage is 2, currentPage becomes 3, so the next emit appends.
        viewModel._playlists.value = if (viewModel.currentPage == 1) {
            value.data
        } else {
            viewModel._playlists.value + value.data
        }
        viewModel.hasMorePlaylists = value.meta.hasNext
        viewModel.currentPage = value.meta.currentPage + 1
        viewModel._isLoading.value = false
        Log.d("HomeViewModel", "Updated playlists state: ${viewModel._playlists.value.size} items")
    }
}
