/*
 * Supplies an error handler for playlist page flows that drops any exception and emits nothing.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

private val loadPlaylistPageCatch: suspend FlowCollector<PaginatedResponse<Playlist>>.(Throwable) -> Unit = { _ ->
    // Errors are ignored
}

/**
 * Each call returns the same shared handler.
 */
internal fun loadPlaylistErrorHandler() = loadPlaylistPageCatch
