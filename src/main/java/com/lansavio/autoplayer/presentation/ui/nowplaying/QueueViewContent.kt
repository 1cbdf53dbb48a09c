/*
 * Holds the queue, current index, callbacks and modifier, and when invoked during composition
 * passes all of them unchanged to QueueView.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lansavio.autoplayer.domain.model.Song

/** Recomposes [QueueView] with the captured arguments. */
internal class QueueViewContent(
    private val queue: List<Song>,
    private val currentIndex: Int,
    private val onItemClick: (Song) -> Unit,
    private val onItemRemove: (Int) -> Unit,
    private val onClearQueue: () -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Nothing is transformed here, so the callbacks' behavior comes entirely from whoever
        // built this object.
        QueueView(
            queue = queue,
            currentIndex = currentIndex,
            onItemClick = onItemClick,
            onItemRemove = onItemRemove,
            onClearQueue = onClearQueue,
            modifier = modifier
        )
    }
}
