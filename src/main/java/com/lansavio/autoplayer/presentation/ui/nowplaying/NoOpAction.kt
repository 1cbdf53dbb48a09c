/*
 * A no-argument callback that does nothing and returns Unit.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
