package com.lansavio.autoplayer.ui.theme

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

/**
 * Composable function to access ThemeManager.
 */
@Composable
fun rememberThemeManager(context: Context): ThemeManager {
    // Nothing is remembered here; every recomposition calls getInstance again.
    return ThemeManager.getInstance(context)
}

/**
 * Composable function to access current theme state.
 */
@Composable
fun rememberThemeState(themeManager: ThemeManager): ThemeState {
    // Any emission from these three flows recomposes the caller with a fresh ThemeState.
    val palette by themeManager.currentPalette.collectAsState()
    val isDarkTheme by themeManager.isDarkTheme().collectAsState()
    val isDynamicColorEnabled by themeManager.isDynamicColorEnabled().collectAsState()
    
    return ThemeState(
        palette = palette,
        isDarkTheme = isDarkTheme,
        isDynamicColorEnabled = isDynamicColorEnabled
    )
}
