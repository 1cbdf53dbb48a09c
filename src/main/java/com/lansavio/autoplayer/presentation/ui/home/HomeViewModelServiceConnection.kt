/*
 * Connects the bound MusicService to HomeViewModel. On connect it casts the binder, stores the
 * service on the view model, marks it bound, then starts observing service state and progress
 * updates. On disconnect it clears both fields and stops progress updates.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.lansavio.autoplayer.service.MusicService

internal class HomeViewModelServiceConnection(
    private val viewModel: HomeViewModel
) : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        // The cast throws ClassCastException unless the binder is a MusicService.MusicBinder.
        val binder = service as MusicService.MusicBinder
        viewModel.musicService = binder.getService()
        viewModel.bound = true
        
        Log.d("HomeViewModel", "Service connected, isPlaying: ${viewModel._isPlaying.value}")
        
        // Start observing service state
        viewModel.observeServiceState()
        
        // Ensure progress updates are running if needed
        viewModel.ensureProgressUpdatesStarted()
    }

    override fun onServiceDisconnected(className: ComponentName) {
        viewModel.musicService = null
        viewModel.bound = false
        Log.d("HomeViewModel", "Service disconnected")
        viewModel.stopProgressUpdates()
    }
}
