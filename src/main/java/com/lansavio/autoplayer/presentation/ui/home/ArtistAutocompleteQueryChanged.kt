/*
 * Returns a text handler that stores the typed query and opens the dropdown, even for empty text.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState

internal fun artistAutocompleteQueryChanged(
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>
): (String) -> Unit = { query ->
    searchQuery.value = query
    isExpanded.value = true
}
