/*
 * Gathers everything the home screen needs and draws it. It remembers the local search text, the
 * list scroll state, and two empty holders for a media session manager and controller. It starts
 * session binding once and reacts to controller changes. It watches scrolling to request more
 * items. Every view-model flow is then collected as State and handed to a new HomeScreenContent,
 * which is invoked with empty padding.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.media.session.MediaController
import android.media.session.MediaSessionManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.util.rememberPermissionState

/**
 * The home screen: gives the view model its context (which binds the service and loads the
 * playlists), loads the next page when the list is scrolled near its end, and draws [HomeScreenContent].
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onPlaylistClick: (String) -> Unit,
    globalCurrentSong: Song?,
) {
    // The context is used both for session binding and for the image requests drawn inside
    // HomeScreenContent.
    val context = LocalContext.current
    // This single permission state is passed down to every song and album row.
    val permissionState = rememberPermissionState()
    // The search text lives only in this composition, not in the view model, so leaving the screen
    // resets it to empty.
    val searchQuery = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // The manager and controller holders both start null and are handed to bindActiveSession
    // together with the view model.
    val mediaSessionManager = remember { mutableStateOf<MediaSessionManager?>(null) }
    val mediaController = remember { mutableStateOf<MediaController?>(null) }
    // Keyed on Unit, binding runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { bindActiveSession(viewModel, context, mediaSessionManager, mediaController) }
    // Keyed on the controller value, so a new controller disposes the previous effect before
    // starting the next one.
    DisposableEffect(mediaController.value, effect = MediaControllerEffect(mediaController))
    // listState is remembered and stable, so this collector starts once and keeps running while
    // the screen is shown.
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the last visible index changes. For example, with 50 items,
        // indexes 47, 48 and 49 each call loadMore, since 47 >= 50 - 3. A null index, when nothing
        // is visible, is skipped.
        snapshotFlow(LastVisibleItemIndex(listState)).collect { last ->
            if (last != null && last >= listState.layoutInfo.totalItemsCount - 3) viewModel.loadMore()
        }
    }
    // collectAsState runs here, so the flow subscriptions belong to HomeScreen's composition.
    // currentSong is read as a plain value now rather than passed as a State, unlike most of the
    // other inputs.
    HomeScreenContent(
        user = viewModel.user.collectAsState(),
        viewModel = viewModel,
        context = context,
        selectedArtist = viewModel.selectedArtist.collectAsState(),
        artists = viewModel.artists.collectAsState(),
        isArtistLoading = viewModel.isArtistLoading.collectAsState(),
        searchQuery = searchQuery,
        isLoading = viewModel.isLoading.collectAsState(),
        songs = viewModel.songs.collectAsState(),
        playlists = viewModel.playlists.collectAsState(),
        listState = listState,
        showAlbumSongs = viewModel.showAlbumSongs.collectAsState(),
        totalSearchResults = viewModel.totalSearchResults.collectAsState(),
        currentPageStart = viewModel.currentPageStart.collectAsState(),
        currentPageEnd = viewModel.currentPageEnd.collectAsState(),
        showAlbums = viewModel.showAlbums.collectAsState(),
        albums = viewModel.albums.collectAsState(),
        totalAlbums = viewModel.totalAlbums.collectAsState(),
        currentAlbumsStart = viewModel.currentAlbumsStart.collectAsState(),
        currentAlbumsEnd = viewModel.currentAlbumsEnd.collectAsState(),
        selectedAlbum = viewModel.selectedAlbum.collectAsState(),
        globalCurrentSong = globalCurrentSong,
        currentSong = viewModel.currentPlayingSong.collectAsState().value,
        permissionState = permissionState,
        isAlbumsLoading = viewModel.isAlbumsLoading.collectAsState(),
        onPlaylistClick = onPlaylistClick,
    )(PaddingValues())
}
