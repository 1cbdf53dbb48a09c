/*
 * Draws the shuffle icon at a captured size and colors it to show whether shuffle is on.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ControlButtonsShuffleLambda(
  private val iconSize: Dp,
  private val isShuffleEnabled: Boolean,
) {
  @Composable
  operator fun invoke() {
    // Enabled shuffle uses the theme's primary color and disabled uses onSurfaceVariant, so the
    // state shows only through the tint, never through the glyph or label.
    Icon(Icons.Filled.Shuffle, "Shuffle", Modifier.size(iconSize), if (isShuffleEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
  }
}
