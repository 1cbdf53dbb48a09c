package com.lansavio.autoplayer.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Semantic colors for UI states and status indicators.
 */
object ThemeColors {
    /**
     * Composable getter, so it can be read only during composition, and each read fetches
     * SemanticColors anew.
     */
    val success: Color
        @Composable get() = SemanticColors.success
    
    val warning: Color
        @Composable get() = SemanticColors.warning
    
    val info: Color
        @Composable get() = SemanticColors.info
}
