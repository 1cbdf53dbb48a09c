/*
 * Renders one album as a list row. The click handlers and the play action are chosen from optional
 * parameters, and a caption is built from the release year and the current song. The play button
 * appears only when a play action could be resolved.
 */
package com.lansavio.autoplayer.presentation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.home.PlayAlbumAction
import com.lansavio.autoplayer.util.PermissionState

/**
 * One album: cover, name and year, and the song of it that plays. A tap calls [onAlbumClick]; the
 * play button calls [onPlayClick], else plays the album through [viewModel] once permitted.
 */
@Composable
fun AlbumItem(
    album: Album,
    onClick: () -> Unit = {},
    onAlbumClick: (Album) -> Unit = { onClick() },
    onPlayClick: (() -> Unit)? = null,
    isSelected: Boolean = false,
    currentPlayingSong: Song? = null,
    currentPlaybackPosition: Long? = null,
    viewModel: HomeViewModel? = null,
    permissionState: PermissionState? = null,
    modifier: Modifier = Modifier,
) {
    // An explicit onPlayClick always wins; otherwise the action is built only when both the view
    // model and the permission state are given, and with neither the row has no play button.
    val onPlay = onPlayClick ?: if (viewModel != null && permissionState != null) PlayAlbumAction(permissionState, viewModel, album) else null
    // The position is shown as minutes and seconds; for example, 125000 ms gives 125000/60000 = 2
    // and 125 % 60 = 5, so "at 2:05". A position without a song shows nothing.
    val playing = currentPlayingSong?.let { song ->
        "Playing ${song.title}" + (currentPlaybackPosition?.let { " at %d:%02d".format(it / 60000, it / 1000 % 60) } ?: "")
    }
    // onAlbumClick by default forwards to onClick, so callers may pass either one.
    ListItem(
        headlineContent = { Text(album.name, fontWeight = if (isSelected) FontWeight.Bold else null) },
        modifier = modifier.clickable { onAlbumClick(album) },
        supportingContent = { Text(listOfNotNull(album.releaseYear?.toString(), playing).joinToString(" • ")) },
        leadingContent = {
            AsyncImage(
                model = album.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                error = painterResource(id = R.drawable.ic_launcher_foreground),
            )
        },
        trailingContent = onPlay?.let { play ->
            { IconButton(onClick = play) { Icon(Icons.Default.PlayArrow, contentDescription = "Play album") } }
        },
    )
}
