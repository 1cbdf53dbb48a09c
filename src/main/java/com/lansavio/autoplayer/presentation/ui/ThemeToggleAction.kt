/*
 * Wraps ThemeManager.toggleDarkTheme as a no-argument callback, flipping the dark theme on each
 * call.
 */
package com.lansavio.autoplayer.presentation.ui

import com.lansavio.autoplayer.ui.theme.ThemeManager

internal class ThemeToggleAction(private val themeManager: ThemeManager) : () -> Unit {
    override fun invoke() {
        themeManager.toggleDarkTheme()
    }
}
