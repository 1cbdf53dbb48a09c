/*
 * Implements the artist filter field around three remembered states: the query text, the expanded
 * flag and the focus flag. The same MutableState objects are handed to every helper here: the two
 * effects, the field's change and focus callbacks, the trailing icon content, the dropdown check
 * and the card content. A helper that writes one of them is seen by all the others. The suggestion
 * card appears under the field only when the dropdown check allows it.
 * ArtistAutocompleteSuggestions and ArtistAutocompleteRow are item-scope rows for that card.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.domain.model.Artist

/**
 * The artist filter: a text field whose typing searches artists ([onQueryChange], debounced) and a
 * suggestion card with "Everyone" and the artists found. Unfocused, the field shows the selected
 * artist's name.
 */
@Composable
fun ArtistAutocomplete(
    selectedArtist: Artist?,
    artists: List<Artist>,
    isLoading: Boolean,
    onQueryChange: (String) -> Unit,
    onArtistSelected: (Artist?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is passed down through the card content to each ArtistAutocompleteRow.
    val context = LocalContext.current
    // remember has no key, so the selected artist's name seeds the text only on first composition.
    // A later selectedArtist changes the text only through code that writes searchQuery.
    val searchQuery = remember { mutableStateOf(selectedArtist?.name ?: "") }
    val isExpanded = remember { mutableStateOf(false) }
    val isFocused = remember { mutableStateOf(false) }
    // Reading isFocused.value as a key means every focus change restarts this effect, as does a
    // new selected artist.
    LaunchedEffect(selectedArtist, isFocused.value) { artistAutocompleteFocusEffect(selectedArtist, isFocused, searchQuery) }
    // Each new text cancels the previous run and starts a fresh one. Any wait inside the helper
    // therefore completes only for text that stays unchanged that long.
    LaunchedEffect(searchQuery.value) { artistAutocompleteSearchDebounce(searchQuery, onQueryChange) }
    Column(modifier = modifier) {
        // Both the value-change and focus-change handlers are functions built from the shared
        // states, not inline lambdas.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = artistAutocompleteQueryChanged(searchQuery, isExpanded),
            modifier = Modifier.fillMaxWidth().onFocusChanged(artistAutocompleteFocusChanged(isFocused, searchQuery, isExpanded)),
            label = { Text("Artist") },
            trailingIcon = {
                ArtistAutocompleteContent(isLoading, selectedArtist, searchQuery, isExpanded, isFocused, onArtistSelected, onQueryChange)
            },
            singleLine = true,
        )
        // The lambda returned by ShouldShowDropdownLambda is invoked right away during
        // composition, so its decision is recomputed on every recomposition of this column.
        if (ShouldShowDropdownLambda(selectedArtist, isExpanded, searchQuery)()) {
            // heightIn caps the card at 240 dp however many artists are found.
            Card(modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp)) {
                ArtistAutocompleteCardContent(isLoading, artists, searchQuery, isExpanded, onArtistSelected, onQueryChange, context)
            }
        }
    }
}

/** The "Everyone" suggestion, which clears the artist filter. */
@Composable
internal fun LazyItemScope.ArtistAutocompleteSuggestions(
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    onArtistSelected: (Artist?) -> Unit,
    onArtistSearchQueryChanged: (String) -> Unit,
) = with(ArtistAutocompleteItemContent(searchQuery, isExpanded, onArtistSelected, onArtistSearchQueryChanged)) { Content() }

/** One artist suggestion; a tap selects the artist. */
@Composable
internal fun LazyItemScope.ArtistAutocompleteRow(
    artist: Artist,
    onArtistSelected: (Artist) -> Unit,
    searchQuery: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    context: Context,
) {
    // The click handler is an ArtistSelection object built from the artist, the callback and the
    // shared states. Here the callback takes a non-null Artist, unlike the nullable one used for
    // "Everyone".
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ArtistSelection(artist, onArtistSelected, searchQuery, isExpanded))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null description leaves the artist name as the only text announced for the row.
        Icon(imageVector = Icons.Filled.Person, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(artist.name)
    }
}
