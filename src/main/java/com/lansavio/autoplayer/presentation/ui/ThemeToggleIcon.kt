/*
 * Draws the theme toggle icon, picking its image and accessibility text from the current
 * dark-theme flag.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.ui.theme.ThemeState

@Composable
internal fun ThemeToggleIcon(themeState: ThemeState) {
    // Shows the theme a tap switches to: a dark theme gets the light-mode icon, and a light theme
    // the dark-mode icon.
    Icon(
        imageVector = if (themeState.isDarkTheme) Icons.Default.LightMode else Icons.Default.DarkMode,
        contentDescription = if (themeState.isDarkTheme) "Switch to Light Theme" else "Switch to Dark Theme"
    )
}
