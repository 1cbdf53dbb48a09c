/*
 * Renders a fixed "Back to Albums" label; as a RowScope extension it needs a RowScope receiver,
 * such as a Row's content lambda.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object BackToAlbumsText {
    @Composable
    fun RowScope.Content() {
        // Text only.
        Text("Back to Albums")
    }
}
