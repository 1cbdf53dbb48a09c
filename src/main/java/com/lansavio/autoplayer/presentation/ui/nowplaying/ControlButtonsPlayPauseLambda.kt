/*
 * Draws the icon for the play/pause button, choosing both the glyph and its content description
 * from one captured playing flag and tinting it with the theme's onPrimary color.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ControlButtonsPlayPauseLambda(
  private val isPlaying: Boolean,
  private val playIconSize: Dp,
) {
  @Composable
  operator fun invoke() {
    // For example, isPlaying true shows the Pause glyph labelled "Pause", and false shows
    // PlayArrow labelled "Play".
    Icon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying) "Pause" else "Play", Modifier.size(playIconSize), MaterialTheme.colorScheme.onPrimary)
  }
}
