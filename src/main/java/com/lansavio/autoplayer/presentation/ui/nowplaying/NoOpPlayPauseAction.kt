/*
 * Supplies a zero-argument Function0 whose invoke returns immediately, changing no state.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class NoOpPlayPauseAction : Function0<Unit> {
    // No-op callback
    override fun invoke() {
    }
}
