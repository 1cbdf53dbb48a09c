/*
 * Renders one song row inside a playlist; the caller decides whether it is the current song. That
 * single flag bolds the title, adds the equalizer icon and tints the row. The length text comes
 * from formatTime in SongItem.kt, and the star comes from FavoriteButton there. Both therefore
 * behave exactly as they do in SongItem rows.
 */
package com.lansavio.autoplayer.presentation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.lansavio.autoplayer.domain.model.Song

/**
 * One song of a playlist: title, artist and length. A tap calls [onSongClick]; the star calls
 * [onMoreOptionsClick] with the song and the opposite of its starred value. The current song is
 * highlighted.
 */
@Composable
fun PlaylistSongItem(
    song: Song,
    onSongClick: () -> Unit,
    isCurrentSong: Boolean,
    onMoreOptionsClick: (Song, Boolean) -> Unit,
) {
    // listOfNotNull drops a null artist before joining. For example, artist null with durationMs
    // 185000 shows just "3:05". With an artist it shows "Artist • 3:05". durationMs is widened
    // with toLong because formatTime takes a Long.
    ListItem(
        headlineContent = {
            Text(
                text = song.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (isCurrentSong) FontWeight.Bold else null,
            )
        },
        modifier = Modifier.clickable(onClick = onSongClick),
        supportingContent = {
            Text(
                text = listOfNotNull(song.artist, formatTime(song.durationMs.toLong())).joinToString(" • "),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        leadingContent = if (isCurrentSong) {
            { Icon(Icons.Default.Equalizer, contentDescription = "Now playing") }
        } else null,
        trailingContent = { FavoriteButton(song, onMoreOptionsClick) },
        colors = if (isCurrentSong) {
            // Only the current song gets the secondaryContainer tint. Every other row uses the
            // default ListItem colors.
            ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else ListItemDefaults.colors(),
    )
}
