/*
 * Waits half a second, then asks the home view model to start progress updates.
 */
package com.lansavio.autoplayer.presentation.ui.home

import kotlinx.coroutines.delay

class PlaySongProgressStarter(
    private val viewModel: HomeViewModel
) {
    suspend fun start() {
        delay(500)
        viewModel.ensureProgressUpdatesStarted()
    }
}
