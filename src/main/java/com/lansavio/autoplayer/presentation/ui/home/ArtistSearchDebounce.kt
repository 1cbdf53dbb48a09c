package com.lansavio.autoplayer.presentation.ui.home

import kotlinx.coroutines.flow.debounce

/**
 * Debounces artist search query changes and triggers an artist search
 * or clears the artist list based on query length.
 */
internal suspend fun HomeViewModel.collectArtistSearchQueries() {
    // A 500 ms window, half the song search delay, before artist searches run.
    _artistSearchQuery
        .debounce(500)
        .collect(ArtistSearchQueryCollector(this))
}
