/*
 * Shows a playlist summary card. PlaylistHeader wraps PlaylistCardContent in a Card tinted with
 * the theme's surfaceVariant color. The content stacks the name, an optional description and a
 * song-count and duration line in one padded column.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.domain.model.Playlist

/**
 * The parameter is a non-null Playlist, so callers must have a loaded playlist before composing
 * this header.
 */
@Composable
internal fun PlaylistHeader(currentPlaylist: Playlist) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        PlaylistCardContent(currentPlaylist)
    }
}

/** The header's text: the name, the description when there is one, the song count and the duration. */
@Composable
internal fun PlaylistCardContent(currentPlaylist: Playlist) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = currentPlaylist.name,
            style = MaterialTheme.typography.headlineSmall
        )
        // A null description emits no Text at all, so the count line then sits 8 dp under the name
        // with no empty gap.
        currentPlaylist.description?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // For example, a songCount of 12 gives "12 songs • " followed by durationFormatted exactly
        // as the model supplies it.
        Text(
            text = "${currentPlaylist.songCount} songs • ${currentPlaylist.durationFormatted}",
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
