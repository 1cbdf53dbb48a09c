package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.components.SongItem
import com.lansavio.autoplayer.util.PermissionState

private class SongItemContent(
    private val items: List<Song>,
    private val globalCurrentSong: Song?,
    private val currentSong: Song?,
    private val permissionState: PermissionState,
    private val viewModel: HomeViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index comes from the lazy list and must be within items.
        val song = items[index]
        SongItem(
            song = song,
            onClick = SongClickAction(permissionState, viewModel, song),
            isCurrentSong = song.id == (globalCurrentSong?.id ?: currentSong?.id),
            onMoreClick = SongItemAction(viewModel)
        )
    }
}
