/*
 * Returns the activity's ViewModelStore whenever invoked, fetching it from the activity on every
 * call instead of keeping it.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda2(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
