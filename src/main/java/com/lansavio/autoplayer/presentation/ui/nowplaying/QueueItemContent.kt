/*
 * Wraps QueueItem in a private composable that passes the song, the current-song flag and both
 * callbacks through unchanged.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Song

@Composable
private fun QueueItemContent(
    song: Song,
    isCurrentSong: Boolean,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    QueueItem(song, isCurrentSong, onClick, onRemove)
}
