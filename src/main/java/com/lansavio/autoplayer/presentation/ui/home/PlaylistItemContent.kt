/*
 * Renders one playlist row of a lazy list by index: the extension builds a holder and invokes it,
 * which reads items[index] and draws a PlaylistItem whose click goes through PlaylistClickAction
 * with that same playlist.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.presentation.ui.components.PlaylistItem

private class PlaylistItemContent(
    private val items: List<Playlist>,
    private val onPlaylistClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val playlist = items[index]
        PlaylistItem(
            playlist = playlist,
            onClick = PlaylistClickAction(onPlaylistClick, playlist)
        )
    }
}

/** The row at [index] of [items], for a lazy list built by index. */
@Composable
internal fun LazyItemScope.PlaylistItemContent(items: List<Playlist>, onPlaylistClick: (String) -> Unit, index: Int) =
    PlaylistItemContent(items, onPlaylistClick).invoke(this, index)
