/*
 * Wraps a call to NowPlayingScreen in a composable function object so the screen can be handed
 * around as a lambda. The constructor captures the view model, the back handler, a snapshot of
 * global playback state and the global transport callbacks, and invoke passes each one through
 * unchanged by name.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Song

internal class NowPlayingScreenContent(
    private val viewModel: NowPlayingViewModel,
    private val onBackClick: () -> Unit,
    private val globalCurrentSong: Song?,
    private val globalIsPlaying: Boolean,
    private val globalProgress: Float,
    private val globalCurrentPosition: Long,
    private val globalCurrentDuration: Long,
    private val onGlobalPlayPauseClick: () -> Unit,
    private val onGlobalPreviousClick: () -> Unit,
    private val onGlobalNextClick: () -> Unit,
    private val onGlobalSeekTo: (Float) -> Unit,
) : @Composable () -> Unit {
    /**
     * The captured values are fixed at construction, so showing newer playback state needs a new
     * instance.
     */
    @Composable
    override fun invoke() {
        NowPlayingScreen(
            viewModel = viewModel,
            onBackClick = onBackClick,
            globalCurrentSong = globalCurrentSong,
            globalIsPlaying = globalIsPlaying,
            globalProgress = globalProgress,
            globalCurrentPosition = globalCurrentPosition,
            globalCurrentDuration = globalCurrentDuration,
            onGlobalPlayPauseClick = onGlobalPlayPauseClick,
            onGlobalPreviousClick = onGlobalPreviousClick,
            onGlobalNextClick = onGlobalNextClick,
            onGlobalSeekTo = onGlobalSeekTo,
        )
    }
}
