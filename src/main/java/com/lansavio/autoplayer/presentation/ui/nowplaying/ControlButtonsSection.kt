/*
 * Lays out the five playback buttons in one evenly spaced, vertically centred row. The section
 * keeps no state: each button forwards its click straight to the callback it was given. isPlaying,
 * isShuffleEnabled and repeatMode are only handed on to the icon builders, together with the icon
 * sizes.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.service.QueueManager

/** Shuffle, previous, play/pause, next and repeat, in that order. */
@Composable
fun ControlButtonsSection(
    isPlaying: Boolean,
    isShuffleEnabled: Boolean,
    repeatMode: QueueManager.RepeatMode,
    onPlayPauseClick: () -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    onShuffleClick: () -> Unit,
    onRepeatClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier, Arrangement.SpaceEvenly, Alignment.CenterVertically) {
        // Shuffle and repeat keep IconButton's default size and get the smallest icons, 24 dp.
        IconButton(onShuffleClick) { ControlButtonsShuffleLambda(24.dp, isShuffleEnabled)() }
        // Previous and next use 56 dp buttons with 36 dp icons, between the small outer buttons
        // and the central one.
        IconButton(onPreviousClick, Modifier.size(56.dp)) { ControlButtonsPreviousLambda(36.dp)() }
        // Play/pause is the only filled button and the largest: 72 dp, with a 40 dp icon.
        FilledIconButton(onPlayPauseClick, Modifier.size(72.dp)) { ControlButtonsPlayPauseLambda(isPlaying, 40.dp)() }
        IconButton(onNextClick, Modifier.size(56.dp)) { SkipNextIcon(36.dp)() }
        IconButton(onRepeatClick) { RepeatIcon(repeatMode, 24.dp)() }
    }
}
