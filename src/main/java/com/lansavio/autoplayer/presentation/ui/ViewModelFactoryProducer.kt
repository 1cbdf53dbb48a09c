/*
 * Supplies the activity's default ViewModelProvider.Factory, reading it afresh on each invocation
 * rather than at construction.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
