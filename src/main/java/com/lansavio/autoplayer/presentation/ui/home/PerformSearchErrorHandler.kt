package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

/** `catch` handler of a song search: logs the error and clears the loading flag; the shown songs stay. */
internal class PerformSearchErrorHandler(
    private val viewModel: HomeViewModel,
) : suspend (FlowCollector<PaginatedResponse<Song>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PaginatedResponse<Song>>, e: Throwable) {
        Log.e("HomeViewModel", "Error searching songs: ${e.message}")
        viewModel._isLoading.value = false
    }
}
