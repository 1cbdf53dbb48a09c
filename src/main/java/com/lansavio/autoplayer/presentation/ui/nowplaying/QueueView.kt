/*
 * Renders the playback queue as a header with a count and a Clear button, above a lazy list of
 * QueueItem rows. QueueView holds the list state and re-runs the scroll to the current item when
 * the index or the queue size changes. Each QueueItem keeps its own flag for a full-image dialog,
 * reusing FullImageDialog, and sends row taps, removal and clearing to the callbacks it was given.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lansavio.autoplayer.domain.model.Song

/** The queue with a Clear button; it scrolls to the current song whenever that changes. */
@Composable
fun QueueView(
    queue: List<Song>,
    currentIndex: Int,
    onItemClick: (Song) -> Unit,
    onItemRemove: (Int) -> Unit,
    onClearQueue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // Keyed on size only: a queue edit that keeps the size, such as a reorder, does not re-run the
    // scroll.
    LaunchedEffect(currentIndex, queue.size) { scrollToCurrentItem(currentIndex, queue, listState) }
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Queue (${queue.size})", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // Clear is disabled while the queue is empty.
            TextButton(onClearQueue, enabled = queue.isNotEmpty()) { Text("Clear") }
        }
        LazyColumn(state = listState) { queueItems(queue, currentIndex, onItemRemove, onItemClick) }
    }
}

/** One queued song; the current one is highlighted, and its thumbnail opens the full image. */
@Composable
fun QueueItem(song: Song, isCurrentSong: Boolean, onClick: () -> Unit, onRemove: () -> Unit) {
    // Each item remembers its own flag, so at most that item's dialog opens.
    val showFullImage = remember { mutableStateOf(false) }
    val highlight = if (isCurrentSong) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
    Row(
        Modifier.fillMaxWidth().background(highlight).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The thumbnail has its own clickable, so taps on it are handled there and do not reach
        // the row's onClick.
        Box(Modifier.size(48.dp).clip(RoundedCornerShape(4.dp)).clickable(onClick = QueueItemShowFullImage(song, showFullImage)), Alignment.Center) {
            // The note icon lies beneath the image and shows when there is no URL or while the
            // image loads.
            Icon(Icons.Filled.MusicNote, null)
            song.imageUrl?.let { AsyncImage(it, null, Modifier.size(48.dp), contentScale = ContentScale.Crop) }
        }
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // The current song's title is bold; long titles are cut to one line with an ellipsis.
            Text(song.title, fontWeight = if (isCurrentSong) FontWeight.Bold else null, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The artist line is omitted when the artist is null.
            song.artist?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
        }
        IconButton(onRemove) { Icon(Icons.Filled.Close, "Remove ${song.title}") }
    }
    // The dialog needs both the flag and a URL, so songs without art never open an empty dialog.
    if (showFullImage.value && song.imageUrl != null) FullImageDialog(song.imageUrl, AlbumArtSectionHideLambda(showFullImage))
}
