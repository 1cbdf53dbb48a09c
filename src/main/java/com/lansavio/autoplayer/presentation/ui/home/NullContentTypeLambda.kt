/*
 * Returns null as the content type for any item passed in.
 */
package com.lansavio.autoplayer.presentation.ui.home

internal object NullContentTypeLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
