/*
 * Prints a one-line range caption with a small text style under list content.
 */
package com.lansavio.autoplayer.presentation.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The range shown out of the total, e.g. "21–40 of 57 songs". */
@Composable
fun DisplayProgress(currentCount: Int, totalCount: Int, totalAvailable: Int, itemName: String) {
    // The values are printed as passed, with no check that currentCount does not exceed totalCount
    // or that either stays within totalAvailable.
    Text(
        text = "$currentCount–$totalCount of $totalAvailable $itemName",
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    )
}
