/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

object NullLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
