package com.lansavio.autoplayer.presentation.ui.nowplaying

import android.content.Context
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.CoroutineScope

/**
 * The song is fixed when this is built, so run never sees a later song change.
 */
internal class NowPlayingScreenSetContext(private val song: Song?, private val viewModel: NowPlayingViewModel, private val context: Context) {
    suspend fun run(scope: CoroutineScope) {
        // Only hand the context over when no song is currently playing
        if (song == null) {
            viewModel.setContext(context)
        }
    }
}
