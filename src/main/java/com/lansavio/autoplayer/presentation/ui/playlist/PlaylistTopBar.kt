/*
 * Builds the playlist screen's top app bar from three slot lambdas. The title is read from the
 * observed playlist state. The back button forwards taps to the caller's onBackClick. The actions
 * row is handed to PlaylistTopBarActions together with the view model. Reading playlistState.value
 * inside the title lambda ties the title's recomposition to that state.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow
import com.lansavio.autoplayer.domain.model.Playlist

/**
 * The opt-in is required because this Material3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaylistTopBar(
    playlistState: State<Playlist?>,
    onBackClick: () -> Unit,
    viewModel: PlaylistViewModel
) {
    // While the state holds null, the title slot draws nothing. A long name is cut to one line and
    // ends in an ellipsis.
    val title: @Composable () -> Unit = {
        playlistState.value?.let { playlist ->
            Text(
                text = playlist.name,
                style = MaterialTheme.typography.headlineSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    val navigationIcon: @Composable () -> Unit = {
        IconButton(
            onClick = onBackClick,
            content = { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
        )
    }

    val actions: @Composable RowScope.() -> Unit = {
        PlaylistTopBarActions(viewModel)
    }

    TopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        actions = actions
    )
}
