/*
 * Renders the body of one open-source package card. The package name and description are stacked
 * on the left, and an icon button on the right opens the package's URL. It is declared on
 * ColumnScope, so it must be called from inside a Column, such as a card's content slot.
 */
package com.lansavio.autoplayer.presentation.ui.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.AboutCardContent(osp: OpenSourcePackage, uriHandler: UriHandler) {
    // The 16dp padding applies on all sides, so the text and button sit inset from the card edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the row width the icon button leaves free. Long
            // names or descriptions then wrap instead of pushing the button out of view.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = osp.name,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = osp.description,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // The URL goes to the caller's UriHandler, so how links open depends on that handler.
            IconButton(onClick = { uriHandler.openUri(osp.url) }) {
                Icon(
                    imageVector = Icons.Default.OpenInNew,
                    contentDescription = "Open ${osp.name}"
                )
            }
        }
    }
}
