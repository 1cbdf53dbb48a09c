package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Playlist

/**
 * Top bar title for the playlist screen. Shows the current playlist's
 * name when known, falling back to a generic "Playlist" label.
 */
internal class PlaylistTitle(private val playlistState: State<Playlist?>) {
    @Composable
    fun Content() {
        // Reading the value during composition makes the title recompose whenever the playlist
        // state changes.
        val playlist = playlistState.value
        Text(
            text = playlist?.name ?: "Playlist",
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
