/*
 * Adapts ThemeManager's dynamic-color setter into a (Boolean) -> Unit callback, passing each
 * toggle value straight through.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import com.lansavio.autoplayer.ui.theme.ThemeManager

internal class DynamicColorChangeHandler(
    private val themeManager: ThemeManager,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        themeManager.setDynamicColorEnabled(enabled)
    }
}
