/*
 * Stores one song and a modifier and, when invoked during composition, forwards both to
 * SongInfoSection.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lansavio.autoplayer.domain.model.Song

/** Recomposes [SongInfoSection] with the captured arguments. */
internal class SongInfoSectionContent(
    private val song: Song,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Both values pass through as captured, with no caching or conversion.
        SongInfoSection(
            song = song,
            modifier = modifier,
        )
    }
}
