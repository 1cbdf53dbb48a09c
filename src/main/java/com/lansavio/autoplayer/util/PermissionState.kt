/*
 * Keeps whether the app holds its runtime media permission as Compose state and asks for it
 * through an activity result launcher. rememberPermissionState checks the grant when first
 * composed, and the launcher's callback writes each answer into that same state, so
 * hasMediaPermission follows requestPermission. It must run inside composition, since it reads
 * LocalContext.
 */
package com.lansavio.autoplayer.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/** The app's runtime media permission: READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE before. */
val MEDIA_PERMISSION: String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
    else Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * Whether the media permission is granted, as Compose state; requestPermission asks through the activity.
 */
class PermissionState(
    private val granted: State<Boolean>,
    private val launcher: ActivityResultLauncher<String>
) {
    /**
     * Reading Compose state here recomposes a reading composable once the launcher's answer
     * arrives.
     */
    val hasMediaPermission: Boolean get() = granted.value

    fun requestPermission() {
        Log.d("PermissionState", "Requesting $MEDIA_PERMISSION")
        launcher.launch(MEDIA_PERMISSION)
    }
}

@Composable
fun rememberPermissionState(): PermissionState {
    val context = LocalContext.current
    // Without keys, the check runs only on first composition, so a grant changed elsewhere goes
    // unseen until this state is remembered anew.
    val granted = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, MEDIA_PERMISSION) == PackageManager.PERMISSION_GRANTED)
    }
    // The callback receives true when granted and overwrites the remembered value.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    // Keyed on the launcher, recompositions reuse one PermissionState.
    return remember(launcher) { PermissionState(granted, launcher) }
}

/** Whether the user let this app read notifications, which media-session lookups need. */
fun hasNotificationListenerAccess(context: Context): Boolean =
    NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
