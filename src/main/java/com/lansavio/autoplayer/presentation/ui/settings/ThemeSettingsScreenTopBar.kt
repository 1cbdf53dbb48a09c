/*
 * Shows the theme settings title bar with a back button wired to the given callback.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/** Top app bar of the theme settings screen. */
internal class ThemeSettingsScreenTopBar(
    private val onBackClick: () -> Unit,
) {
    /**
     * The opt-in is needed because Material 3 marks TopAppBar as experimental.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        TopAppBar(title = { Text("Theme Settings") }, navigationIcon = { ThemeSettingsScreenNavIcon(onBackClick)() })
    }
}
