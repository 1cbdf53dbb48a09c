/*
 * Mirrors MusicService bind and unbind callbacks into the owning MainActivity, setting its
 * musicService reference and bound flag in step.
 */
package com.lansavio.autoplayer.presentation.ui

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.lansavio.autoplayer.service.MusicService

class MainActivityServiceConnection(
    private val mainActivity: MainActivity
) : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        // A binder of any other type makes this cast throw ClassCastException.
        val binder = service as MusicService.MusicBinder
        mainActivity.musicService = binder.getService()
        mainActivity.bound = true
        Log.d("MainActivity", "MusicService bound successfully")
    }

    /**
     * Android calls this when the connection is lost unexpectedly, not after a normal
     * unbindService call.
     */
    override fun onServiceDisconnected(className: ComponentName) {
        mainActivity.bound = false
        mainActivity.musicService = null
        Log.d("MainActivity", "MusicService unbound")
    }
}
