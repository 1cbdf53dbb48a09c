/*
 * Owns the app's view models, which are scoped to the activity and survive configuration changes.
 * It ties the MusicService connection and the media browser to the visible lifecycle: both are
 * connected in onStart and released in onStop. The Compose tree is set up once in onCreate.
 */
package com.lansavio.autoplayer.presentation.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel
import com.lansavio.autoplayer.service.MusicService

/**
 * The launcher activity: holds the four view models, binds MusicService and connects a media browser
 * to it (the app's own stand-in for an Android Auto client).
 */
class MainActivity : ComponentActivity() {
    val loginViewModel: LoginViewModel by viewModels()
    val homeViewModel: HomeViewModel by viewModels()
    val playlistViewModel: PlaylistViewModel by viewModels()
    val nowPlayingViewModel: NowPlayingViewModel by viewModels()

    /**
     * Both fields are expected to be filled in by MainActivityServiceConnection; onStop resets
     * them.
     */
    var musicService: MusicService? = null
    var bound = false
    var mediaBrowser: MediaBrowserCompat? = null

    private val serviceConnection = MainActivityServiceConnection(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The login screen is skipped after a restart, so logout needs the context from here.
        loginViewModel.setContext(this)
        // Created once per activity instance, and then connected and disconnected on each start
        // and stop.
        mediaBrowser = MediaBrowserCompat(
            this, ComponentName(this, MusicService::class.java), MediaBrowserConnectionCallback(this), null
        )
        // ThemedContent returns the composable content, which is invoked here inside setContent.
        setContent { ThemedContent(this)() }
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(Intent(this, MusicService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        mediaBrowser?.connect()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowser?.disconnect()
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards the call.
        if (bound) {
            unbindService(serviceConnection)
            bound = false
            musicService = null
        }
        Log.d(TAG, "Stopped")
    }

    companion object {
        private const val TAG = "MainActivity"
    }
}
