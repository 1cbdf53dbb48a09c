/*
 * Click handler that empties the query text, then has the view model clear search and stop
 * playback.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(private val viewModel: HomeViewModel, private val searchQuery: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        searchQuery.value = ""
        viewModel.clearSearchAndStopPlayback()
    }

}
