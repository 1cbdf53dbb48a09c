package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Queries of two or more characters are searched after a short delay; an emptied query clears the search.
internal suspend fun artistAutocompleteSearchDebounce(
    searchQuery: MutableState<String>,
    onArtistSearchQueryChanged: (String) -> Unit
) {
    // One character sends nothing.
    if (searchQuery.value.length >= 2) {
        delay(300)
        // Re-read after the delay, so the newest text is sent.
        onArtistSearchQueryChanged(searchQuery.value)
    } else if (searchQuery.value.isEmpty()) {
        onArtistSearchQueryChanged("")
    }
}
