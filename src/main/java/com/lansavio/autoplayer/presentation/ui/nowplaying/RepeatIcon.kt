/*
 * Draws the repeat icon for a QueueManager repeat mode at a given size; the mode picks both the
 * glyph and its tint from the current Material theme.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.lansavio.autoplayer.service.QueueManager

internal class RepeatIcon(
    private val repeatMode: QueueManager.RepeatMode,
    private val iconSize: Dp
) {
    @Composable
    operator fun invoke() {
        // The when has no else branch, so adding a mode to RepeatMode stops this from compiling
        // until the new mode is mapped. NONE keeps the plain repeat glyph but dims it with
        // onSurfaceVariant. ALL and ONE both use primary, and only ONE switches to the RepeatOne
        // glyph.
        val (icon, tint) = when (repeatMode) {
            QueueManager.RepeatMode.NONE -> Icons.Filled.Repeat to
                MaterialTheme.colorScheme.onSurfaceVariant
            QueueManager.RepeatMode.ALL -> Icons.Filled.Repeat to
                MaterialTheme.colorScheme.primary
            QueueManager.RepeatMode.ONE -> Icons.Filled.RepeatOne to
                MaterialTheme.colorScheme.primary
        }
        // The tint follows the mode, while the content description stays "Repeat" in every mode.
        Icon(
            imageVector = icon,
            contentDescription = "Repeat",
            modifier = Modifier.size(iconSize),
            tint = tint
        )
    }

}
