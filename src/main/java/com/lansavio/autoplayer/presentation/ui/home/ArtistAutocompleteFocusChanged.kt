/*
 * Returns a focus listener that records whether the field has focus and opens the dropdown only
 * when focus arrives with a non-empty query.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal fun artistAutocompleteFocusChanged(
    isFocused: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>
): (FocusState) -> Unit = { focusState ->
    isFocused.value = focusState.isFocused
    if (focusState.isFocused) {
        // For example, gaining focus with "ab" expands the dropdown, while gaining focus with ""
        // keeps it closed.
        isExpanded.value = searchQuery.value.isNotEmpty()
    } else {
        isExpanded.value = false
    }
}
