package com.lansavio.autoplayer.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/** The colour palettes a user can pick, each with a light and a dark colour scheme. */
enum class ColorPalette(val lightScheme: ColorScheme, val darkScheme: ColorScheme) {
    /** The brand palette: the colours of [GradientColors.PrimaryGradient]. */
    DEFAULT(
        lightColorScheme(primary = LansavioColors.Purple40, secondary = LansavioColors.Blue60, tertiary = LansavioColors.Orange40),
        darkColorScheme(primary = LansavioColors.Purple60, secondary = LansavioColors.Blue60, tertiary = LansavioColors.Orange60)
    ),

    /** Violet dusk over an orange landscape: the colours of [GradientColors.SecondaryGradient]. */
    LANDSCAPE_VIOLET(
        lightColorScheme(primary = Color(0xFF6A1B9A), secondary = LansavioColors.Orange40, tertiary = LansavioColors.Purple60),
        darkColorScheme(primary = Color(0xFFCE93D8), secondary = LansavioColors.Orange60, tertiary = LansavioColors.Purple60)
    ),

    /** Black and white with a bamboo green. */
    PANDA(
        lightColorScheme(primary = Color(0xFF212121), secondary = Color(0xFF616161), tertiary = Color(0xFF43A047)),
        darkColorScheme(primary = Color(0xFFF5F5F5), onPrimary = Color.Black, secondary = Color(0xFFBDBDBD), tertiary = Color(0xFF81C784))
    )
}

/**
 * The app's MaterialTheme. With [dynamicColor] on Android 12 (API 31) and later the colours come
 * from the wallpaper and [palette] is ignored; on older versions dynamicColor has no effect.
 */
@Composable
fun LansavioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    palette: ColorPalette = ColorPalette.DEFAULT,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> palette.darkScheme
        else -> palette.lightScheme
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
