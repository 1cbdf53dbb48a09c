/*
 * Logs a failed playlist load with its throwable, then sets _isLoading to false so the loading
 * state ends even though no playlists arrived.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun HomeViewModel.onPlaylistsLoadError(
    collector: FlowCollector<PaginatedResponse<Playlist>>,
    e: Throwable
) {
    Log.e("HomeViewModel", "Error loading playlists", e)
    _isLoading.value = false
}
