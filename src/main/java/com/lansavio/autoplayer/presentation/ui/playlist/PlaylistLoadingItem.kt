/*
 * Defines a lazy-list item lambda that shows a spinner centered across the full row width, typed
 * on LazyItemScope so it fits a list's item content slot.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("FunctionName")
val PlaylistLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Indeterminate: no progress value is passed, so it keeps spinning until the item is
        // removed.
        CircularProgressIndicator()
    }
}
