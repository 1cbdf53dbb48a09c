package com.lansavio.autoplayer.presentation.ui.nowplaying

/**
 * Accepts any Float, NaN included, and never changes any state.
 */
internal class NoOpSeekAction : Function1<Float, Unit> {
    // No-op callback; the value is ignored
    override fun invoke(progress: Float) {
    }
}
