/*
 * Draws the login form and forwards the typed values to LoginViewModel. The login state is read as
 * Compose state, a loading flag is derived from it, and the three fields live in remembered local
 * state, the URL seeded from the view model's last login. The Login button and the keyboard's Done
 * action call the same handleLogin lambda with the current field values, and a LaunchedEffect
 * keyed on the state runs LoginSuccessEffect again on every state change.
 */
package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.domain.model.AuthResponse

/** Server URL, email or user name and password; [onLoginSuccess] runs once per successful login. */
@Composable
fun LoginScreen(viewModel: LoginViewModel, onLoginSuccess: (AuthResponse) -> Unit) {
    val context = LocalContext.current
    // Runs once when the screen enters composition, so setContext precedes any tap on Login, which
    // LoginViewModel.login needs for its lateinit context.
    LaunchedEffect(Unit) { viewModel.setContext(context) }
    val loginState = viewModel.loginState.collectAsState()
    // derivedStateOf makes readers recompose only when the Loading answer flips, not on e.g. Idle
    // to Error, where it stays false.
    val isLoading = remember { derivedStateOf { loginState.value is LoginState.Loading } }
    // remember has no key, so the field is seeded once; later changes to viewModel.serverUrl do
    // not reach it, and after a failed login it keeps what was typed.
    val serverUrl = remember { mutableStateOf(viewModel.serverUrl) }
    val emailOrUsername = remember { mutableStateOf("") }
    // remember, not rememberSaveable, so the fields are empty again after the composition is
    // recreated.
    val password = remember { mutableStateOf("") }
    // The lambda reads each .value when invoked, so it always sends the current text.
    val handleLogin = { viewModel.login(serverUrl.value, emailOrUsername.value, password.value) }
    // Keyed on the state value, the effect restarts on each change and cancels the previous run.
    LaunchedEffect(loginState.value) { LoginSuccessEffect(onLoginSuccess, loginState) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(
            value = serverUrl.value,
            onValueChange = LoginServerUrlChangeHandler(viewModel, serverUrl, loginState),
            modifier = Modifier.fillMaxWidth(),
            label = serverUrlLabel,
            placeholder = serverUrlPlaceholder,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next)
        )
        LoginServerUrlHint(serverUrl.value)
        OutlinedTextField(
            value = emailOrUsername.value,
            onValueChange = LoginEmailOrUsernameChangeHandler(viewModel, emailOrUsername, loginState),
            modifier = Modifier.fillMaxWidth(),
            label = emailOrUsernameLabel,
            placeholder = emailOrUsernamePlaceholder,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
        )
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = passwordLabel,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = LoginKeyboardActionHandler(handleLogin, isLoading))
        )
        (loginState.value as? LoginState.Error)?.let {
            Text(it.message, color = MaterialTheme.colorScheme.error)
        }
        // Disabled while loading, so repeated taps start no overlapping logins.
        Button(onClick = handleLogin, enabled = !isLoading.value, modifier = Modifier.fillMaxWidth(), content = loginButtonContent)
        // align comes from ColumnScope and centres only the indicator, since the column keeps its
        // default start alignment.
        if (isLoading.value) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
    }
}
