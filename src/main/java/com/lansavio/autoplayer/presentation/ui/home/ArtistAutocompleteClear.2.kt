package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Artist

/**
 * Same reset as the clear button, but focus is left unchanged.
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
