/*
 * Draws a back-arrow icon button that runs the captured callback when tapped; the theme settings
 * top bar builds one and invokes it in its navigation slot.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Back button shown as the navigation icon of the top bar. */
internal class ThemeSettingsScreenNavIcon(
    private val onBackClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The content description gives screen readers a label, since the arrow icon alone has no
        // text.
        IconButton(onClick = onBackClick, content = {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        })
    }
}
