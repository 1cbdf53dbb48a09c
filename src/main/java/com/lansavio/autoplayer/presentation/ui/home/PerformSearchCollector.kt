/*
 * Applies one page of search results to the home view model: it merges the songs, records the
 * total and the row range shown, then advances the page counter and clears the loading flag.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

internal class PerformSearchCollector(private val viewModel: HomeViewModel) : FlowCollector<PaginatedResponse<Song>> {
	override suspend fun emit(value: PaginatedResponse<Song>) {
		viewModel._songs.value = viewModel.updateSongsWithVirtualScrolling(
			value.data,
			viewModel.currentSearchPage == 1
		)
		viewModel._totalSearchResults.value = value.meta.totalCount
		// Reads the old end, so it must run before the end is rewritten. For example, 20 songs on
		// page one give rows 1–20, and the next 20 give rows 21–40.
		viewModel._currentPageStart.value = if (viewModel.currentSearchPage == 1) 1 else ((viewModel._currentPageEnd.value) + 1)
		viewModel._currentPageEnd.value = viewModel._currentPageStart.value + (value.data.size) - 1
		viewModel.hasMoreSongs = value.meta.hasNext
		viewModel.currentSearchPage = (value.meta.currentPage) + 1
		viewModel._isLoading.value = false
	}
}
