/*
 * A content-type function that ignores its item and always returns null.
 */
package com.lansavio.autoplayer.presentation.ui.home

private object NoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
