/*
 * Holds the arguments for ProgressSection and forwards them unchanged when invoked, so the
 * progress bar can be stored and drawn later as a callable value.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ProgressSectionLambda(
    private val progress: Float,
    private val currentPosition: Long,
    private val duration: Long,
    private val onSeekTo: (Float) -> Unit,
    private val modifier: Modifier,
) {
    /**
     * It can only be called from composable code, because it emits ProgressSection into the
     * current composition.
     */
    @Composable
    operator fun invoke() {
        ProgressSection(
            progress = progress,
            currentPosition = currentPosition,
            duration = duration,
            onSeekTo = onSeekTo,
            modifier = modifier,
        )
    }
}
