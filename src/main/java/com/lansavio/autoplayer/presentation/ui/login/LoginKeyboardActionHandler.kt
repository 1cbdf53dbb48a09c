/*
 * Keyboard action callback that runs the supplied login action, ignoring the action scope; the
 * isLoading check drops repeat presses while a login is in flight.
 */
package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.State

internal class LoginKeyboardActionHandler(
    private val handleLogin: () -> Unit,
    private val isLoading: State<Boolean>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        if (!isLoading.value) {
            handleLogin()
        }
    }
}
