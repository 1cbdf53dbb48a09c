/*
 * Requests media permission only when the permission state reports it missing; otherwise does
 * nothing.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.util.PermissionState

internal suspend fun requestMediaPermission(permissionState: PermissionState) {
    if (!permissionState.hasMediaPermission) {
        permissionState.requestPermission()
    }
}
