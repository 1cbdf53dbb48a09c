package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Song

internal class QueueItemShowFullImage(
    private val song: Song,
    private val showFullImage: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A song with no image URL leaves the flag unchanged. Setting the state to true makes any
        // composable reading it recompose.
        if (song.imageUrl != null) showFullImage.value = true
    }
}
