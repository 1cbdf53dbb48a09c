package com.lansavio.autoplayer.presentation.ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for debounced search query changes.
 * Clears songs when the query is blank,
 * and triggers a new search for non-blank queries.
 */
internal class SearchQueryCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<String> {
    override suspend fun emit(query: String) {
        if (query.isBlank()) {
            viewModel._songs.value = emptyList()
            // Resets paging so the next non-blank query starts again at page 1, with more pages
            // assumed.
            viewModel.currentSearchPage = 1
            viewModel.hasMoreSongs = true
            viewModel._currentSongIndex.value = -1
        } else {
            viewModel.performSearch(query)
        }
    }
}
