/*
 * Key function that returns null for every item, whatever its value.
 */
package com.lansavio.autoplayer.presentation.ui.settings

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
