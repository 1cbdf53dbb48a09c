/*
 * Draws the song's artwork in a square card and shows FullImageDialog while a remembered flag is
 * set. AlbumArtSection owns the flag and an animated scale driven by isPlaying. FullImageDialog
 * only takes an image URL and one dismiss callback, which it wires to both the dialog's dismiss
 * request and a tap on the image.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.lansavio.autoplayer.domain.model.Song

/** The song's artwork, slightly shrunk while paused; a tap shows it full size. */
@Composable
fun AlbumArtSection(song: Song?, isPlaying: Boolean, modifier: Modifier = Modifier) {
    // Remembered per composition, so the dialog's open state lasts across recompositions but is
    // lost when the section leaves the composition.
    val showFullImage = remember { mutableStateOf(false) }
    // Animates toward 0.9 when paused and back to 1 when playing, instead of jumping between the
    // two sizes.
    val scale by animateFloatAsState(if (isPlaying) 1f else 0.9f, label = "albumArtScale")
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // aspectRatio(1f) keeps the card square at whatever width the parent gives it.
        Card(Modifier.aspectRatio(1f).scale(scale).clickable(onClick = AlbumArtSectionSongLambda(song, showFullImage))) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The note icon is drawn first, so it stays visible beneath the image when there
                // is no URL or while the image loads.
                Icon(Icons.Filled.MusicNote, null, Modifier.size(96.dp))
                // Crop fills the whole square and trims any part of the image that does not fit.
                song?.imageUrl?.let { AsyncImage(it, "Album art", Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
            }
        }
    }
    // The URL may be null here even while the flag is set.
    if (showFullImage.value) FullImageDialog(song?.imageUrl, AlbumArtSectionHideLambda(showFullImage))
}

/** Shows the image at full size until tapped or dismissed. */
@Composable
internal fun FullImageDialog(imageUrl: String?, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        // FillWidth scales the image to the dialog's width and keeps its aspect ratio.
        AsyncImage(imageUrl, "Full image", Modifier.fillMaxWidth().clickable(onClick = onDismiss), contentScale = ContentScale.FillWidth)
    }
}
