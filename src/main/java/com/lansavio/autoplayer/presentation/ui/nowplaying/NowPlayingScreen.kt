/*
 * Builds the Now Playing screen as one column: a top row with back and queue toggle, then either
 * the queue or the artwork with song info, then the progress slider and the control row. Every
 * service value is collected from the view model on each composition. Which source is shown and
 * controlled is decided once per composition by whether a global song was passed. A remembered
 * flag switches the middle area between queue and artwork.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.domain.model.Song

/**
 * The Now Playing screen. A caller that passes the app's current song (the global* values) gets
 * those values shown and its own play/pause, previous, next and seek callbacks; without one the
 * screen shows and controls what [viewModel] mirrors from the service. Shuffle, repeat and the
 * queue always go through [viewModel], which binds the service while it has no song.
 */
@Composable
fun NowPlayingScreen(
    viewModel: NowPlayingViewModel,
    onBackClick: () -> Unit,
    globalCurrentSong: Song? = null,
    globalIsPlaying: Boolean = false,
    globalProgress: Float = 0f,
    globalCurrentPosition: Long = 0L,
    globalCurrentDuration: Long = 0L,
    onGlobalPlayPauseClick: () -> Unit = NoOpPlayPauseAction(),
    onGlobalPreviousClick: () -> Unit = NoOpPreviousAction(),
    onGlobalNextClick: () -> Unit = NoOpAction(),
    onGlobalSeekTo: (Float) -> Unit = NoOpSeekAction(),
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val serviceSong by viewModel.currentSong.collectAsState()
    val serviceIsPlaying by viewModel.isPlaying.collectAsState()
    val servicePosition by viewModel.currentPosition.collectAsState()
    val serviceDuration by viewModel.duration.collectAsState()
    val queue by viewModel.queue.collectAsState()
    val currentIndex by viewModel.currentIndex.collectAsState()
    val repeatMode by viewModel.repeatMode.collectAsState()
    val isShuffleEnabled by viewModel.isShuffleEnabled.collectAsState()
    val showQueue = remember { mutableStateOf(false) }
    // Re-runs each time the service song changes, and the set-context step only calls setContext
    // while that song is null, so binding is attempted until a song arrives.
    LaunchedEffect(serviceSong) { NowPlayingScreenSetContext(serviceSong, viewModel, context).run(this) }

    // Only the song decides the source: passing a song with the other global* values left at their
    // defaults shows a zero position, duration and progress.
    val global = globalCurrentSong != null
    val song = globalCurrentSong ?: serviceSong
    val currentDuration = if (global) globalCurrentDuration else serviceDuration
    val currentPosition = if (global) globalCurrentPosition else servicePosition
    // Service progress is position over duration, e.g. 30000 / 120000 gives 0.25; a zero duration
    // gives 0f instead of dividing by zero.
    val progress = if (global) globalProgress else if (serviceDuration > 0) servicePosition.toFloat() / serviceDuration else 0f

    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(Modifier.fillMaxWidth()) {
            MobileBackButton(onBackClick)()
            Spacer(Modifier.weight(1f))
            IconButton(onClick = ToggleQueueAction(showQueue)) {
                // The queue icon takes the primary colour while the queue is open.
                val tint = if (showQueue.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                Icon(Icons.AutoMirrored.Filled.QueueMusic, "Queue", tint = tint)
            }
        }
        // When the queue is open it replaces the artwork and song info, so the two are never shown
        // together.
        if (showQueue.value) {
            QueueViewContent(
                queue, currentIndex, PlaySongAction(viewModel), RemoveFromQueueAction(viewModel),
                ClearQueueAction(viewModel), Modifier.weight(1f)
            )()
        } else {
            // weight(1f) gives the artwork all the height the other rows leave over.
            AlbumArtSection(song, if (global) globalIsPlaying else serviceIsPlaying, Modifier.weight(1f))
            // Song info is left out entirely when there is no song.
            song?.let { SongInfoSectionContent(it, Modifier.fillMaxWidth())() }
        }
        // The slider and the controls stay visible in both modes.
        ProgressSectionLambda(
            progress, currentPosition, currentDuration,
            if (global) onGlobalSeekTo else SeekToAction(viewModel, currentDuration), Modifier.fillMaxWidth()
        )()
        // Shuffle and repeat state always come from the view model, even when a global song drives
        // the other buttons.
        ControlButtonsSectionUpdate(
            if (global) globalIsPlaying else serviceIsPlaying, isShuffleEnabled, repeatMode,
            if (global) onGlobalPlayPauseClick else TogglePlayPauseAction(viewModel),
            if (global) onGlobalPreviousClick else SkipToPreviousAction(viewModel),
            if (global) onGlobalNextClick else SkipToNextAction(viewModel),
            ToggleShuffleAction(viewModel), ToggleRepeatAction(viewModel), Modifier.fillMaxWidth()
        )()
    }
}
