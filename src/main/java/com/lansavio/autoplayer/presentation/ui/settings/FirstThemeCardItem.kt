/*
 * Builds a lazy-list item that draws FirstThemeCardContent inside a Card stretched to the full row
 * width.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lansavio.autoplayer.ui.theme.ThemeManager
import com.lansavio.autoplayer.ui.theme.ThemeState

/**
 * The returned lambda keeps both arguments and draws nothing until a lazy list invokes it as a
 * LazyItemScope extension.
 */
internal fun firstThemeCardItem(
    themeState: ThemeState,
    themeManager: ThemeManager,
): @Composable LazyItemScope.() -> Unit = {
    Card(modifier = Modifier.fillMaxWidth()) {
        FirstThemeCardContent(themeState, themeManager)
    }
}
