/*
 * Holds a composable lambda drawing a back arrow that mirrors itself in right-to-left layouts.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Allows the capitalized, composable-style name.
 */
@Suppress("FunctionName")
val PlaylistBackIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}
