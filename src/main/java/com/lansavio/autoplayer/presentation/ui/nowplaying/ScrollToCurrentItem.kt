/*
 * Animates the lazy list so that the current queue entry scrolls into view.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.lazy.LazyListState
import com.lansavio.autoplayer.domain.model.Song

internal suspend fun scrollToCurrentItem(
    currentIndex: Int,
    queue: List<Song>,
    listState: LazyListState,
) {
    // Skips scrolling for -1, for a past-the-end index and for any index when the queue is empty.
    if (currentIndex < 0 || currentIndex >= queue.size) return
    listState.animateScrollToItem(currentIndex)
}
