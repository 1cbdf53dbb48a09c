package com.lansavio.autoplayer.presentation.ui.home

import kotlinx.coroutines.flow.catch

/**
 * Coroutine to perform the actual search with pagination support.
 * Searches songs with the selected artist filter if one is set.
 */
internal class PerformSearchCoroutine(
    private val viewModel: HomeViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        // Set only when a search runs below, which clears it again.
        if (query.isNotBlank() && viewModel.repository != null) viewModel._isLoading.value = true
        
        try {
            // Check if an artist is selected for filtering
            val selectedArtist = viewModel._selectedArtist.value
            // Null when no artist is selected, which sends the query to the unfiltered search
            // below.
            val artistId = selectedArtist?.id?.toString()
            
            // Perform the search with artist filter if selected and pagination
            if (query.isNotBlank()) {
                if (artistId != null) {
                    // A null repository skips the search silently; errors inside the flow go to
                    // the error handler, not the outer catch.
                    viewModel.repository?.searchSongsWithArtist(query, artistId, viewModel.currentSearchPage)?.catch(PerformSearchErrorHandler(viewModel))?.collect(PerformSearchCollector(viewModel))
                } else {
                    viewModel.repository?.searchSongs(query, viewModel.currentSearchPage)?.catch(PerformSearchErrorHandler(viewModel))?.collect(PerformSearchCollector(viewModel))
                }
            }
        } catch (e: Exception) {
            // Only exceptions escaping the flow chain reach here.
            viewModel._isLoading.value = false
        }
    }
}
