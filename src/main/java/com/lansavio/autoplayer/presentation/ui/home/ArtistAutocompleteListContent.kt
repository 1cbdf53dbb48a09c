/*
 * Builds the autocomplete list items in a fixed order: a progress spinner, an "everyone"
 * suggestion, one row per artist, then a "No artists found" message. Each part is included or left
 * out based on isLoading, the current query text and the artists list at the moment the lambda
 * runs.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Artist

@Suppress("ktlint:standard:mutable-state-property", "ktlint:standard:function-naming")
internal class ArtistAutocompleteListContent(
    private val isLoading: Boolean,
    private val artists: List<Artist>,
    private val searchQuery: MutableState<String>,
    private val isExpanded: MutableState<Boolean>,
    private val onArtistSelected: (Artist?) -> Unit,
    private val onArtistSearchQueryChanged: (String) -> Unit,
    private val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(
        scope: LazyListScope,
    ) {
        // Loading indicator while a search of at least two characters is running
        when {
            !isLoading -> {}

            // A query of zero or one character shows no spinner, so loading with a short query
            // leaves the list completely empty.
            searchQuery.value.length < 2 -> {}

            else -> {
                scope.item { CircularProgressIndicator() }
            }
        }

        // "everyone" entry, offered while the query is empty or still matches it
        run {
            // Only the query is lowercased. For example, "Eve" becomes "eve", which is a substring
            // of "everyone", so the entry is shown, while "x" hides it.
            if (!isLoading && (searchQuery.value.isEmpty() || "everyone".contains(searchQuery.value.lowercase()))) {
                scope.item {
                    ArtistAutocompleteSuggestions(
                        searchQuery,
                        isExpanded,
                        onArtistSelected,
                        onArtistSearchQueryChanged,
                    )
                }
            }
        }

        // Artist rows are left out while loading, so results from an earlier query are not shown
        // next to the spinner.
        if (!isLoading) {
            scope.items(artists) { artist ->
                ArtistAutocompleteRow(artist, onArtistSelected, searchQuery, isExpanded, context)
            }
        }

        when {
            isLoading -> {}

            // Short queries never show the empty-result message, even when artists is empty.
            searchQuery.value.length < 2 -> {}

            // For example, the query "zz" with loading finished and no matches gives this single
            // message item.
            artists.isEmpty() -> {
                scope.item { Text(text = "No artists found") }
            }

            else -> {}
        }
    }
}
