/*
 * Keeps a back-click callback and, when invoked inside a composition, draws a clickable filled
 * back-arrow that runs it.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class MobileBackButton(private val onBackClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The callback goes straight to the button's onClick, and accessibility services read the
        // label "Back".
        IconButton(
            onClick = onBackClick,
            content = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        )
    }
}
