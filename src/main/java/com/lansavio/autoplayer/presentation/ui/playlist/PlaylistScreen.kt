package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.util.rememberPermissionState

/**
 * A playlist: its header and songs, more songs as the list end comes into reach, refresh and back
 * in the top bar. [globalCurrentSong], when set, marks the playing song instead of the view
 * model's own.
 */
@Composable
fun PlaylistScreen(
    viewModel: PlaylistViewModel,
    onNavigateBack: () -> Unit,
    globalCurrentSong: Song? = null,
) {
    val playlist = viewModel.playlist.collectAsState()
    val songs = viewModel.songs.collectAsState()
    val listState = rememberLazyListState()
    PlaylistScreenSetContext(viewModel, LocalContext.current)
    PlaylistScreenScrollToTop(listState, viewModel, viewModel.shouldScrollToTop.collectAsState(), songs)
    LaunchedEffect(listState) { observeListEnd(listState, viewModel) }
    val content = PlaylistScreenContent(
        isLoading = viewModel.isLoading.collectAsState(),
        songs = songs,
        listState = listState,
        playlist = playlist,
        totalSongs = viewModel.totalSongs.collectAsState(),
        currentSongsStart = viewModel.currentSongsStart.collectAsState(),
        currentSongsEnd = viewModel.currentSongsEnd.collectAsState(),
        globalCurrentSong = globalCurrentSong,
        currentSong = viewModel.currentSong.collectAsState(),
        permissionState = rememberPermissionState(),
        viewModel = viewModel,
    )
    Scaffold(topBar = { PlaylistTopBar(playlist, onNavigateBack, viewModel) }) { content(it) }
}
