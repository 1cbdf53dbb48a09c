package com.lansavio.autoplayer.presentation.ui.playlist

import kotlinx.coroutines.flow.FlowCollector

/**
 * Asks for the next page each time the list end comes into reach.
 */
internal class LoadMoreCollector(private val viewModel: PlaylistViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) viewModel.loadMoreSongs()
    }
}
