/*
 * Wraps one palette choice as a no-argument callback that applies paletteOption's palette through
 * ThemeManager.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import com.lansavio.autoplayer.ui.theme.ThemeManager

internal class PaletteSelectAction(
    private val themeManager: ThemeManager,
    private val paletteOption: PaletteOption,
) : () -> Unit {
    override fun invoke() {
        themeManager.setPalette(paletteOption.palette)
    }
}
