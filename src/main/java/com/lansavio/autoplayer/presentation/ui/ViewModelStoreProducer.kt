/*
 * Supplies the activity's ViewModelStore, reading it on each invocation rather than capturing it
 * at construction.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
