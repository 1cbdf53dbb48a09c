/*
 * Renders the trailing controls of an artist autocomplete field: a small spinner while a search is
 * loading, a clear button once an artist is chosen, and a toggle for the suggestion list. The
 * caller shares query, expansion and focus state through MutableState holders, which these buttons
 * write directly. Selection and query changes go out through callbacks so the caller can reset its
 * own data.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.domain.model.Artist

@Composable
internal fun ArtistAutocompleteContent(
    isLoading: Boolean,
    selectedArtist: Artist?,
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    isFocused: MutableState<Boolean>,
    onArtistSelected: (Artist?) -> Unit,
    onArtistSearchQueryChanged: (String) -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Show loading indicator
        if (isLoading && searchQuery.value.length >= 2) {
            // Shown only when loading and the query has at least two characters, so a one-letter
            // query that is loading shows no spinner.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
            // Keeps a gap between the spinner and the buttons that follow it.
            Spacer(modifier = Modifier.width(8.dp))
        }
        
        // Clear button if artist selected
        if (selectedArtist != null) {
            // Empties the text, closes the list and drops focus before telling the caller.
            // Selection becomes null and the query "", so the field and its results return to an
            // empty, unselected state.
            IconButton(
                onClick = {
                    searchQuery.value = ""
                    isExpanded.value = false
                    isFocused.value = false
                    onArtistSelected(null)
                    onArtistSearchQueryChanged("")
                }
            ) {
                Icon(
                    imageVector = Icons.Filled.Clear,
                    contentDescription = stringResource(R.string.clear_artist_selection),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        
        // Expand/collapse button
        IconButton(
            onClick = {
                isExpanded.value = !isExpanded.value
                if (isExpanded.value) {
                    // Opening the list also marks the field focused, while collapsing it leaves
                    // focus unchanged.
                    isFocused.value = true
                }
            }
        ) {
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = stringResource(R.string.expand_suggestions),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
