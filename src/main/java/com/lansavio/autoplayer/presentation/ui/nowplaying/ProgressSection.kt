/*
 * Shows a seek slider with elapsed and total time beneath it. While the user drags, a local value
 * overrides the incoming progress, and the elapsed label follows the thumb. onSeekTo fires once
 * per drag, with the last fraction, when the drag ends; then the slider follows progress again.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** A seek slider over the track; [onSeekTo] gets the chosen fraction when the drag ends. */
@Composable
fun ProgressSection(progress: Float, currentPosition: Long, duration: Long, onSeekTo: (Float) -> Unit, modifier: Modifier = Modifier) {
    // Null when not dragging; otherwise the fraction under the thumb.
    var dragged by remember { mutableStateOf<Float?>(null) }
    Column(modifier) {
        Slider(
            value = dragged ?: progress.coerceIn(0f, 1f),
            onValueChange = { dragged = it },
            onValueChangeFinished = {
                dragged?.let(onSeekTo)
                dragged = null
            },
        )
        Row {
            // During a drag the label shows the time under the thumb, e.g. 0.5 of 200000 ms gives
            // 100000 ms, shown as 1:40.
            Text(formatTime(dragged?.let { (it * duration).toLong() } ?: currentPosition), style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.weight(1f))
            Text(formatTime(duration), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** m:ss, e.g. 125000 ms gives 2:05. */
private fun formatTime(ms: Long): String = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)
