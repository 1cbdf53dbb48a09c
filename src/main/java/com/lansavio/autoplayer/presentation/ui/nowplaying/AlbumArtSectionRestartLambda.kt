/*
 * Captures a song, playing flag and modifier so AlbumArtSection can be drawn again later.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lansavio.autoplayer.domain.model.Song

// Re-runs AlbumArtSection with the captured arguments.
internal class AlbumArtSectionRestartLambda(
  private val song: Song?,
  private val isPlaying: Boolean,
  private val modifier: Modifier,
) {
  @Composable
  operator fun invoke() {
    // Arguments go through in the order they were captured, and a null song is forwarded
    // unchanged.
    AlbumArtSection(song, isPlaying, modifier)
  }
}
