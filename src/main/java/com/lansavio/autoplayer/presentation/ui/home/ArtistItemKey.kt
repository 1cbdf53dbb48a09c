/*
 * Turns a per-artist key function into an index-to-key lambda for lazy lists.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Artist

internal class ArtistItemKey(
    private val key: (Artist) -> Any,
    private val items: List<Artist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
