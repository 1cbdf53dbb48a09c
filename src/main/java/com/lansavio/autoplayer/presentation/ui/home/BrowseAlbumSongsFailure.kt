package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song

import kotlinx.coroutines.flow.FlowCollector

// Error handler for the album songs flow: clears the loading flag and swallows the error.
internal suspend fun HomeViewModel.browseAlbumSongsFailure(
    collector: FlowCollector<PaginatedResponse<Song>>,
    e: Throwable,
) {
    // Only the loading flag is reset; songs and paging state keep their previous values.
    _isLoading.value = false
}
