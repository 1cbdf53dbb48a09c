/*
 * Emits one lazy-list item per queued song through QueueItem, where a click reports the song and a
 * removal reports its queue position.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.lazy.LazyListScope
import com.lansavio.autoplayer.domain.model.Song

internal fun LazyListScope.queueItems(
    queue: List<Song>,
    currentIndex: Int,
    onItemRemove: (Int) -> Unit,
    onItemClick: (Song) -> Unit,
) {
    items(queue.size) { index ->
        val song = queue[index]
        // A currentIndex outside 0 until queue.size, such as -1, marks no row as current.
        val isCurrent = index == currentIndex
        QueueItem(
            song, isCurrent,
            { onItemClick(queue[index]) },
            { onItemRemove(index) })
    }
}
