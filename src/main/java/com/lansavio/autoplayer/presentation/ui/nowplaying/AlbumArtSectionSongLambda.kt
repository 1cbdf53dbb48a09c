package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.domain.model.Song

// Opens the full-size image, but only when the song has artwork.
internal class AlbumArtSectionSongLambda(
  private val song: Song?,
  private val showFullImage: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    // A null song or a song with no image URL leaves the flag unchanged.
    if (song != null && song.imageUrl != null) {
      showFullImage.value = true
    }
  }
}
