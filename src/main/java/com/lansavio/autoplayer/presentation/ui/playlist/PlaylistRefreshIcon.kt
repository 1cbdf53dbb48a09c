/*
 * Holds a composable lambda drawing the standard refresh icon, with "Refresh" as its content
 * description for screen readers.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
val PlaylistRefreshIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Refresh,
        contentDescription = "Refresh",
    )
}
