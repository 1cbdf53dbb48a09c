package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Top bar navigation icon for the playlist screen. Renders an [IconButton]
 * with the back arrow that invokes [onBackClick] on tap.
 */
internal class BackNavigationIcon(private val onBackClick: () -> Unit) {
    @Composable
    fun Content() {
        IconButton(onClick = onBackClick) {
            // The auto-mirrored arrow flips in right-to-left layouts; screen readers announce
            // "Back".
            Icon(
                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = "Back",
            )
        }
    }
}
