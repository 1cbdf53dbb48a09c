/*
 * Passes the context to the view model once each time this enters composition; recompositions and
 * later context changes do not repeat it.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun PlaylistScreenSetContext(
    viewModel: PlaylistViewModel,
    context: Context,
) {
    LaunchedEffect(Unit) {
        viewModel.setContext(context)
    }
}
