/*
 * Holds two fixed three-color lists, each built from LansavioColors constants in stop order.
 */
package com.lansavio.autoplayer.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Gradient color schemes for Lansavio
 */
object GradientColors {
    val PrimaryGradient: List<Color> = listOf(
        LansavioColors.Purple40,
        LansavioColors.Purple60,
        LansavioColors.Blue60
    )
    
    /**
     * Shares Purple60 with PrimaryGradient, used here as its final stop.
     */
    val SecondaryGradient: List<Color> = listOf(
        LansavioColors.Orange40,
        LansavioColors.Orange60,
        LansavioColors.Purple60
    )
}
