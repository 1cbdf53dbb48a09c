/*
 * While the field is unfocused, resets the shown query to the selected artist's name, or to empty
 * when none is selected.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Artist

internal fun artistAutocompleteFocusEffect(
    selectedArtist: Artist?,
    isFocused: MutableState<Boolean>,
    searchQuery: MutableState<String>
) {
    // A focused field keeps whatever the user typed.
    if (!isFocused.value) {
        searchQuery.value = selectedArtist?.name ?: ""
    }
}
