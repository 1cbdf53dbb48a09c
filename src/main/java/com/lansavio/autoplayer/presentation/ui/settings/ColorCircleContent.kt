package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Re-runs [ColorCircle] with the captured arguments when its scope recomposes. */
internal class ColorCircleContent(
    private val color: Color,
    private val size: Dp,
) {
    @Composable
    operator fun invoke() {
        // Must run inside composition, as ColorCircle is composable; arguments stay fixed after
        // construction.
        ColorCircle(color, size)
    }
}
