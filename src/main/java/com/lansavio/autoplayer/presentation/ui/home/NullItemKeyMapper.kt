/*
 * A function that ignores its argument and always returns null.
 */
package com.lansavio.autoplayer.presentation.ui.home

private object NullItemKeyMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
