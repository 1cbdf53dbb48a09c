/*
 * Shows a close-icon button only while the search query holds text; tapping it runs
 * ClearSearchAction, which blanks the query and stops playback through the view model.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SearchClearIconContent(private val searchQuery: MutableState<String>, private val viewModel: HomeViewModel) {
    @Composable
    operator fun invoke() {
        // Reading the query value here ties this composable to that state, so the button appears
        // or disappears as text is typed or cleared.
        if (searchQuery.value.length > 0) {
            IconButton(
                onClick = ClearSearchAction(viewModel, searchQuery),
            ) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = "Clear search",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }

}
