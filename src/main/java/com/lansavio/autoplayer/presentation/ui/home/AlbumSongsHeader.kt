/*
 * Renders a full-width row, inside a lazy list item, that titles the selected album's songs and
 * offers a Close button that asks the view model to hide them.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lansavio.autoplayer.domain.model.Album

internal class AlbumSongsHeader(private val selectedAlbum: State<Album?>, private val viewModel: HomeViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The title reads the album state during composition, so it updates when the selection
            // changes; a null album prints as null. Weight 1 lets it take the leftover width,
            // pushing the button to the end.
            Text(
                text = "Songs in ${selectedAlbum.value?.name}",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.headlineSmall,
            )
            TextButton(
                onClick = HideAlbumSongsAction(viewModel),
            ) {
                Text("Close")
            }
        }
    }

}
