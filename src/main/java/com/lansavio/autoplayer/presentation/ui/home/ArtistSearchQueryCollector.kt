package com.lansavio.autoplayer.presentation.ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for debounced artist search query changes.
 * Triggers an artist search for queries of 2+ characters,
 * and clears artists/loading state otherwise.
 */
internal class ArtistSearchQueryCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<String> {
    override suspend fun emit(query: String) {
        // Empty and one-character queries never search; they clear the list and reset the loading
        // flag instead.
        if (query.length >= 2) {
            viewModel.performArtistSearch(query)
        } else {
            viewModel._artists.value = emptyList()
            viewModel._isArtistLoading.value = false
        }
    }
}
