/*
 * Shows a full-width header that titles the albums list with the selected artist's name and offers
 * a Done button, which asks the view model to hide the albums through HideAlbumsAction.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.domain.model.Artist

/** Header row showing the selected artist's name and a button to hide the albums list. */
@Composable
internal fun AlbumsHeader(selectedArtist: State<Artist?>, viewModel: HomeViewModel) {
    // Reading the State value during composition makes the header recompose whenever the selected
    // artist changes.
    val artistName = selectedArtist.value?.name
    Row(
        modifier =
            Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives the title all width the button leaves, so the button sits at the row's
        // end.
        Text(
            text = "Albums by $artistName",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.headlineSmall
        )
        TextButton(onClick = HideAlbumsAction(viewModel)) {
            Text("Done")
        }
    }
}
