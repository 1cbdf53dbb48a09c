/*
 * Renders an artist autocomplete row labelled "Everyone" with a person icon. The class holds the
 * query and expansion state plus both callbacks, and its Content extension, run inside a lazy list
 * item, passes all four to an ArtistAutocompleteClear that serves as the row's click handler.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lansavio.autoplayer.domain.model.Artist

internal class ArtistAutocompleteItemContent(
    private val searchQuery: MutableState<String>,
    private val isExpanded: MutableState<Boolean>,
    private val onArtistSelected: (Artist?) -> Unit,
    private val onArtistSearchQueryChanged: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Keyed on all four holders and callbacks, so the handler survives recomposition and is
        // rebuilt only when one of them is replaced, not when the query text changes.
        val onClick = remember(
            searchQuery,
            isExpanded,
            onArtistSelected,
            onArtistSearchQueryChanged,
        ) {
            ArtistAutocompleteClear(
                onArtistSelected,
                onArtistSearchQueryChanged,
                searchQuery,
                isExpanded,
            )
        }
        // Because clickable comes before padding, the padded area is part of the tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null description leaves the "Everyone" text as the row's only label.
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text("Everyone")
        }
    }
}
