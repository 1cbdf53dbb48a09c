/*
 * Wraps ControlButtonsSection in a class. The constructor captures the playing, shuffle and repeat
 * state, five click callbacks and a modifier, and the composable invoke operator passes them all
 * on, so an instance can be called like a composable function.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lansavio.autoplayer.service.QueueManager

internal class ControlButtonsSectionUpdate(
    private val isPlaying: Boolean,
    private val isShuffleEnabled: Boolean,
    private val repeatMode: QueueManager.RepeatMode,
    private val onPlayPauseClick: () -> Unit,
    private val onPreviousClick: () -> Unit,
    private val onNextClick: () -> Unit,
    private val onShuffleClick: () -> Unit,
    private val onRepeatClick: () -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so their order must match ControlButtonsSection's
        // parameters; swapping two of the same-typed callbacks would still compile.
        ControlButtonsSection(
            isPlaying,
            isShuffleEnabled,
            repeatMode,
            onPlayPauseClick,
            onPreviousClick,
            onNextClick,
            onShuffleClick,
            onRepeatClick,
            modifier
        )
    }

}
