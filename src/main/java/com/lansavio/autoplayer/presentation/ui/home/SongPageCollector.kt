package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the album songs page: publishes the songs, paging state and
 * totals to [HomeViewModel] and clears the loading flag.
 */
internal class SongPageCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<PaginatedResponse<Song>> {
    override suspend fun emit(value: PaginatedResponse<Song>) {
        val songs = value.data
        viewModel._songs.value = songs
        viewModel._totalSearchResults.value = value.meta.totalCount
        // Each page replaces the list, so the range is 1 to its size; an empty page gives 1 to 0.
        viewModel._currentPageStart.value = 1
        viewModel._currentPageEnd.value = songs.size
        viewModel.hasMoreSongs = value.meta.hasNext
        // The next page to request, e.g. currentPage 1 gives 2.
        viewModel.currentSearchPage = value.meta.currentPage + 1
        viewModel._isLoading.value = false
    }
}
