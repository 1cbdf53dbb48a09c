/*
 * Turns a switch's Boolean into the dark-theme setting by passing it straight to
 * ThemeManager.setDarkTheme.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import com.lansavio.autoplayer.ui.theme.ThemeManager

internal class DarkThemeSwitchListener(
    private val themeManager: ThemeManager,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) { themeManager.setDarkTheme(enabled) }
}
