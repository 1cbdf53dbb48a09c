/*
 * Draws one playlist as a Material list row, with a 48 dp cover that Coil loads from the
 * playlist's image URL. The tap handler defaults to calling onPlaylistClick with this playlist, so
 * a caller can pass either the plain callback or the playlist-taking one. The supporting line
 * joins an optional description with the song count. The cover request carries a
 * PlaylistImageListener. When the load fails, the launcher foreground drawable is shown instead.
 */
package com.lansavio.autoplayer.presentation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.home.PlaylistImageListener

/** One playlist: cover, name, description and song count; a tap calls [onClick]. */
@Composable
fun PlaylistItem(
    playlist: Playlist,
    onPlaylistClick: (Playlist) -> Unit = {},
    onClick: () -> Unit = { onPlaylistClick(playlist) },
    viewModel: HomeViewModel? = null,
    modifier: Modifier = Modifier,
) {
    // ImageRequest.Builder needs a Context, and LocalContext can be read only during composition,
    // so it is captured here rather than inside the image slot.
    val context = LocalContext.current
    // A blank or null description is dropped before joining. For example, description "Rock" with
    // 12 songs gives "Rock • 12 songs", while description "  " gives just "12 songs".
    ListItem(
        headlineContent = { Text(playlist.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier.clickable(onClick = onClick),
        supportingContent = {
            Text(
                text = listOfNotNull(playlist.description?.takeIf { it.isNotBlank() }, "${playlist.songCount} songs").joinToString(" • "),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        leadingContent = {
            AsyncImage(
                model = ImageRequest.Builder(context).data(playlist.imageUrl).listener(PlaylistImageListener()).build(),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                error = painterResource(id = R.drawable.ic_launcher_foreground),
            )
        },
    )
}
