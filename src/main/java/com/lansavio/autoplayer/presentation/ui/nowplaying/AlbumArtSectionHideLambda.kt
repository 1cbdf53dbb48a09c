/*
 * Hides the full-size artwork by setting the captured showFullImage state to false.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import androidx.compose.runtime.MutableState

internal class AlbumArtSectionHideLambda(
  private val showFullImage: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    showFullImage.value = false
  }
}
