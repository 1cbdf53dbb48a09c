/*
 * Turns an album into its UUID by returning the album's id property unchanged.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Album
import java.util.UUID

private object AlbumIdMapper : (Album) -> UUID {
    override fun invoke(album: Album): UUID = album.id
}
