/*
 * Draws the persistent playback bar as a clickable card, with a title and artist column and the
 * previous, play/pause and next buttons, above a progress line. It holds no state: every value and
 * handler comes from the caller.
 */
package com.lansavio.autoplayer.presentation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.domain.model.Song

/** The bar under every screen: the playing song, its progress and the transport buttons; a tap opens Now Playing. */
@Composable
fun MiniPlayer(
    song: Song,
    isPlaying: Boolean,
    progress: Float,
    onPlayPause: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The icon buttons handle their own taps, so onOpen runs only for taps on the card outside
    // them.
    Card(modifier = modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Column {
            Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the text the width left over, so the buttons keep their size and
                // long titles are ellipsized to one line.
                Column(modifier = Modifier.weight(1f)) {
                    Text(song.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // A song with a null artist shows the unknown_artist string.
                    Text(
                        song.artist ?: stringResource(R.string.unknown_artist),
                        style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                }
                IconButton(onClick = onPrevious) {
                    Icon(Icons.Default.SkipPrevious, contentDescription = stringResource(R.string.previous))
                }
                IconButton(onClick = onPlayPause) {
                    // The icon shows the action a tap would take: pause while playing, play
                    // otherwise.
                    Icon(
                        if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = stringResource(if (isPlaying) R.string.pause else R.string.play)
                    )
                }
                IconButton(onClick = onNext) {
                    Icon(Icons.Default.SkipNext, contentDescription = stringResource(R.string.next))
                }
            }
            // progress is read as a fraction of the song, from 0 to 1; the lambda is read each
            // time the indicator is drawn.
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        }
    }
}
