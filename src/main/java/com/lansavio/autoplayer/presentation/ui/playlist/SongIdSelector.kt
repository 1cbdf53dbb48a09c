/*
 * A single shared function that maps each song to its UUID id.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import com.lansavio.autoplayer.domain.model.Song
import java.util.UUID

object SongIdSelector:(Song) -> UUID {
    override fun invoke(song: Song): UUID {
        return song.id
    }
}
