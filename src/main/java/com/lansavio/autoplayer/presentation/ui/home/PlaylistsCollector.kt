package com.lansavio.autoplayer.presentation.ui.home

/**
 * Collects playlist updates from the playlists state flow.
 */
internal suspend fun HomeViewModel.collectPlaylists() {
    // Suspends while collecting and returns only if the flow completes.
    _playlists.collect(PlaylistsLogCollector)
}
