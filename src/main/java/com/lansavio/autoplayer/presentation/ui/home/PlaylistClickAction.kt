/*
 * Click handler for one playlist that hands the playlist's id, as a string, to the callback.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Playlist

internal class PlaylistClickAction(private val onPlaylistClick: Function1<String, Unit>, private val playlist: Playlist) : Function0<Unit> {
    override fun invoke() {
        onPlaylistClick(playlist.id.toString())
    }

}
