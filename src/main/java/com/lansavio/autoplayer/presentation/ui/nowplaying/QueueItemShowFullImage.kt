package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Song

internal class QueueItemShowFullImage(
    private val song: Song,
    private val showFullImage: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        song.imageUrl
        // Setting the state to true makes any composable reading it recompose.
        showFullImage.value = true
    }
}
