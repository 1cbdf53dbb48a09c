/*
 * Wraps a HomeScreen call in a composable lambda that captures the view model, playlist click
 * callback and current song, so callers can pass the screen as content.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Song

fun HomeScreenRecomposeLambda(
    viewModel: HomeViewModel,
    onPlaylistClick: (String) -> Unit,
    globalCurrentSong: Song?,
): @Composable () -> Unit = {
    HomeScreen(
        viewModel = viewModel,
        onPlaylistClick = onPlaylistClick,
        globalCurrentSong =
            globalCurrentSong
    )
}
