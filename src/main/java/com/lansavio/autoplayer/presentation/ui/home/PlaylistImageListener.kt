/*
 * Coil image request listener that logs playlist image load failures under the HomeScreen tag and
 * ignores start, success and cancel.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class PlaylistImageListener : ImageRequest.Listener {
    override fun onCancel(request: ImageRequest) {}
    override fun onError(request: ImageRequest, result: ErrorResult) {
        // Only the throwable's message is logged, not its stack trace, and a null message prints
        // as "null".
        Log.e("HomeScreen", "Failed to load playlist image: ${result.throwable.message}")
    }
    override fun onStart(request: ImageRequest) {}
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {}
}
