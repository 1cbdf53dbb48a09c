package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Song

/**
 * Recompose wrapper for PlaylistScreen.
 * This class allows the PlaylistScreen composable to be recomposed when needed.
 */
private class PlaylistScreenRecomposer(
    private val viewModel: PlaylistViewModel,
    private val onBackClick: () -> Unit,
    private val globalCurrentSong: Song?
) {
    @Composable
    operator fun invoke() {
        PlaylistScreen(viewModel, onBackClick, globalCurrentSong)
    }
}
