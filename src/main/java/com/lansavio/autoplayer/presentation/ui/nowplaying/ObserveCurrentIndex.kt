/*
 * Copies each current-index value from the service's queue manager into the view model, suspending
 * the caller while it collects.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

suspend fun NowPlayingViewModel.observeCurrentIndex() {
    val service = musicService ?: return
    service.queueManager.currentIndex.collect{
        _currentIndex.value = it
    }
}
