package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Song
import java.util.UUID

/**
 * Returns the song's own id unchanged; one shared stateless instance.
 */
private object SongIdMapper : (Song) -> UUID {
    override fun invoke(song: Song): UUID = song.id
}
