/*
 * Query callback that first stores the text in shared state and then starts the view model search
 * with the same text.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState

private class SearchSongsAction(
    private val viewModel: HomeViewModel,
    private val searchQuery: MutableState<String>
) : (String) -> Unit {
    override fun invoke(query: String) {
        searchQuery.value = query
        viewModel.search(query)
    }
}
