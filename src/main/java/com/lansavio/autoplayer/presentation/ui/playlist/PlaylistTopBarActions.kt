/*
 * Supplies the top bar's one refresh button. Each tap calls viewModel.refresh(), and the button
 * holds no state of its own.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun PlaylistTopBarActions(
    viewModel: PlaylistViewModel
) {
    IconButton(
        onClick = { viewModel.refresh() },
        content = { Icon(Icons.Default.Refresh, contentDescription = "Refresh") }
    )
}
