package com.lansavio.autoplayer.presentation.ui.home

import kotlinx.coroutines.flow.debounce

/**
 * Debounces search query changes and triggers the appropriate search behaviour.
 */
internal suspend fun HomeViewModel.collectSearchQueries() {
    // Only a query left unchanged for 1000 ms reaches the collector.
    _searchQuery
        .debounce(1000)
        .collect(SearchQueryCollector(this))
}
