/*
 * Draws the skip-previous icon at a captured size, with "Previous" as its content description.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ControlButtonsPreviousLambda(
  private val iconSize: Dp,
) {
  @Composable
  operator fun invoke() {
    // No tint is passed, so the Icon falls back to its default content color.
    Icon(Icons.Filled.SkipPrevious, "Previous", Modifier.size(iconSize))
  }
}
