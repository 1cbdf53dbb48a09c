/*
 * Draws the filled skip-next icon at a size that is fixed when the instance is built.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class SkipNextIcon(private val iconSize: Dp) {
    @Composable
    operator fun invoke() {
        // No tint is passed, so Icon uses its default color; accessibility services announce
        // "Next".
        Icon(
            imageVector = Icons.Filled.SkipNext,
            contentDescription = "Next",
            modifier = Modifier.size(iconSize)
        )
    }

}
