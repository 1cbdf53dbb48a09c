package com.lansavio.autoplayer.ui.theme

/** What the theme is made of at one moment; built by [rememberThemeState]. */
data class ThemeState(
    val palette: ColorPalette,
    val isDarkTheme: Boolean,
    val isDynamicColorEnabled: Boolean
)

/** The themes the top bar's theme button cycles through ([ThemeManager.currentTheme]). */
enum class AppTheme { LIGHT, DARK, LANDSCAPE_VIOLET, PANDA, SYSTEM }
