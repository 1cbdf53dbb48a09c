/*
 * Decides whether the artist dropdown is visible. It requires isExpanded, plus either some query
 * text or no selected artist.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Artist

@Suppress("ktlint:standard:mutable-state-property", "ktlint:standard:function-naming")
internal class ShouldShowDropdownLambda(
    private val selectedArtist: Artist?,
    private val isExpanded: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
) : Function0<Boolean> {
    /**
     * For example, expanded with an empty query and an artist selected gives false, so the list
     * stays hidden until the user types.
     */
    override fun invoke() = isExpanded.value && (searchQuery.value.isNotEmpty() || selectedArtist == null)
}
