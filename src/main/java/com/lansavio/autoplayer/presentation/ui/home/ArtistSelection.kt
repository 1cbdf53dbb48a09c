/*
 * Click action for one artist row: it writes the artist's name into the search query, clears the
 * expanded flag, then reports the artist to the callback.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState

import com.lansavio.autoplayer.domain.model.Artist

internal class ArtistSelection(
    private val artist: Artist,
    private val onArtistSelected: (Artist) -> Unit,
    private val searchQuery: MutableState<String>,
    private val isExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = artist.name
        isExpanded.value = false
        onArtistSelected(artist)
    }
}
