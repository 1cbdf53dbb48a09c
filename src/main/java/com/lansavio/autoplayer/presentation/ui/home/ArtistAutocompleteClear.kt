/*
 * Builds the clear action for the artist autocomplete. It empties the query, collapses the
 * dropdown, reports that no artist is selected, and sends an empty search query.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Artist

/**
 * Unlike the class below, this also sets isFocused to false.
 */
internal fun artistAutocompleteClear(
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    isFocused: MutableState<Boolean>,
    onArtistSelected: (Artist?) -> Unit,
    onArtistSearchQueryChanged: (String) -> Unit
): () -> Unit = {
    searchQuery.value = ""
    isExpanded.value = false
    isFocused.value = false
    onArtistSelected(null)
    onArtistSearchQueryChanged("")
}

/**
 * Runs the same steps as the function form but leaves focus state untouched, and can be passed
 * wherever a () -> Unit is expected.
 */
internal class ArtistAutocompleteClear(
    private val onArtistSelected: (Artist?) -> Unit,
    private val onArtistSearchQueryChanged: (String) -> Unit,
    private val searchQuery: MutableState<String>,
    private val isExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
        isExpanded.value = false
        onArtistSelected(null)
        onArtistSearchQueryChanged("")
    }
}
