/*
 * Turns a playlist into its UUID by returning the playlist's id property unchanged.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Playlist
import java.util.UUID

private object PlaylistIdMapper : (Playlist) -> UUID {
    override fun invoke(playlist: Playlist): UUID = playlist.id
}
