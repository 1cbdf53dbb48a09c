/*
 * Each call inverts the shared Boolean state it holds, so true becomes false and false becomes
 * true.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.MutableState

internal class ToggleQueueAction(
    private val showQueue: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showQueue.value = !showQueue.value
    }
}
