/*
 * Supplies an error handler for song page flows that drops any exception and emits nothing.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

private val loadSongPageCatch: suspend FlowCollector<PaginatedResponse<Song>>.(Throwable) -> Unit = { _ ->
    // Errors are ignored
}

/**
 * Each call returns the same shared handler.
 */
internal fun loadPlaylistSongsErrorHandler() = loadSongPageCatch
