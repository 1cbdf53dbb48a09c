/*
 * Shows the artist autocomplete results as a full-width lazy list inside a column. Every parameter
 * is passed unchanged to an ArtistAutocompleteListContent instance, which serves as the list's
 * content lambda. The query and expansion MutableState objects are handed on by reference, so the
 * rows it builds can change the state the caller reads.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.lansavio.autoplayer.domain.model.Artist

@Suppress("ktlint:standard:function-naming")
@Composable
fun ColumnScope.ArtistAutocompleteCardContent(
    isLoading: Boolean,
    artists: List<Artist>,
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    onArtistSelected: (Artist?) -> Unit,
    onArtistSearchQueryChanged: (String) -> Unit,
    context: Context,
) {
    // A new content object is built each time this runs, so the list reflects the current
    // isLoading and artists values.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        content =
            ArtistAutocompleteListContent(
                isLoading,
                artists,
                searchQuery,
                isExpanded,
                onArtistSelected,
                onArtistSearchQueryChanged,
                context,
            ),
    )
}
