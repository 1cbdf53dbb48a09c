/*
 * Holds the shared song row, plus the time formatter and star button that PlaylistSongItem also
 * uses. SongItem picks its favorite handler from an explicit callback or else the view model. It
 * builds its length text with formatTime and routes each tap through a permission check before
 * playing. isCurrentlyPlaying defaults to isCurrentSong and alone drives the bold title, the
 * equalizer icon and the tint.
 */
package com.lansavio.autoplayer.presentation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.util.PermissionState

/**
 * One song: title, artist, album and length (with the position while it plays). A tap calls
 * [onSongClick], or asks for the media permission first when [permissionState] lacks it. The star
 * calls [onFavoriteClick] (else [viewModel]'s favoriteSong) with the opposite of the starred value.
 */
@Composable
fun SongItem(
    song: Song,
    onClick: () -> Unit = {},
    onSongClick: (Song) -> Unit = { onClick() },
    isCurrentSong: Boolean = false,
    isCurrentlyPlaying: Boolean = isCurrentSong,
    currentPlaybackPosition: Long? = null,
    onFavoriteClick: ((Song, Boolean) -> Unit)? = null,
    viewModel: HomeViewModel? = null,
    permissionState: PermissionState? = null,
    modifier: Modifier = Modifier,
) {
    // The explicit callback wins over the view model. With neither, onFavorite is null,
    // trailingContent becomes null, and the row shows no star at all.
    val onFavorite = onFavoriteClick ?: viewModel?.let { it::favoriteSong }
    // For example, position 65000 with duration 185000 gives "1:05 / 3:05". With no position, the
    // text is just "3:05".
    val length = listOfNotNull(currentPlaybackPosition?.let { formatTime(it) }, formatTime(song.durationMs.toLong())).joinToString(" / ")
    ListItem(
        headlineContent = {
            Text(
                text = song.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (isCurrentlyPlaying) FontWeight.Bold else null,
            )
        },
        modifier = modifier.clickable {
            // Only a known false asks for permission. A null permissionState or a granted
            // permission goes straight to onSongClick. While permission is missing, this tap does
            // not call onSongClick.
            if (permissionState?.hasMediaPermission == false) permissionState.requestPermission() else onSongClick(song)
        },
        supportingContent = {
            Text(
                text = listOfNotNull(song.artist, song.album, length).joinToString(" • "),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        leadingContent = if (isCurrentlyPlaying) {
            { Icon(Icons.Default.Equalizer, contentDescription = "Now playing") }
        } else null,
        trailingContent = onFavorite?.let { favorite ->
            { FavoriteButton(song, favorite) }
        },
        colors = if (isCurrentlyPlaying) {
            // The tint follows isCurrentlyPlaying, not isCurrentSong, so a caller can mark a song
            // current without tinting it.
            ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else ListItemDefaults.colors(),
    )
}

/**
 * Minutes come from whole 60000 ms units and seconds from the remainder, padded to two digits. For
 * example, 185000 gives "3:05", and hours are not split out, so 3725000 gives "62:05".
 */
internal fun formatTime(ms: Long) = "%d:%02d".format(ms / 60000, ms / 1000 % 60)

/** The star of a song row: calls [onClick] with the song and the opposite of its starred value. */
@Composable
internal fun FavoriteButton(song: Song, onClick: (Song, Boolean) -> Unit) {
    // The button passes the requested new state and changes nothing itself. The icon flips only
    // when a Song with an updated starred value is passed in again.
    IconButton(onClick = { onClick(song, !song.starred) }) {
        // The icon and the content description read the same starred value, so they always agree.
        Icon(
            imageVector = if (song.starred) Icons.Default.Star else Icons.Default.StarBorder,
            contentDescription = if (song.starred) "Unfavorite" else "Favorite",
        )
    }
}
