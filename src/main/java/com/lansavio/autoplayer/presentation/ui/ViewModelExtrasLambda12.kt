/*
 * Supplies CreationExtras for a ViewModel lookup, preferring the extras producer's result and
 * falling back to the activity's default extras.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelExtrasLambda12(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // The activity default is used both when no producer was given and when the producer
        // returns null.
        return if (extrasProducer == null) this.activity.defaultViewModelCreationExtras else (extrasProducer.invoke() ?: this.activity.defaultViewModelCreationExtras)
    }

}
