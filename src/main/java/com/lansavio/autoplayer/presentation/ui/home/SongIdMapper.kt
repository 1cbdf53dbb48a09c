package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Song
import java.util.UUID

/** Maps a [Song] to its [UUID]. */
private object SongIdMapper : (Song) -> UUID {
    /**
     * Returns the song's existing id unchanged; no new UUID is generated.
     */
    override fun invoke(song: Song): UUID = song.id
}
