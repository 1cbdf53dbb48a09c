/*
 * Renders the home screen as a vertical stack: the signed-in user's avatar and name, an artist
 * picker with Play All and Shuffle actions, a search field, and a list area. The class is built
 * with State handles owned elsewhere, and reading their values during composition means that
 * changes to them recompose the screen. User actions are sent straight to HomeViewModel methods.
 * The only state this code writes is the search query, which it shares with the clear button. The
 * list area shows exactly one of three views, chosen in order: an album's songs, an artist's
 * albums, or the default song list, with playlists added above it when the search is empty.
 * Tapping a song queues the whole visible page so that playback can continue to the next song.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.domain.model.User
import com.lansavio.autoplayer.presentation.ui.components.AlbumItem
import com.lansavio.autoplayer.presentation.ui.components.DisplayProgress
import com.lansavio.autoplayer.presentation.ui.components.PlaylistItem
import com.lansavio.autoplayer.presentation.ui.components.SongItem
import com.lansavio.autoplayer.util.PermissionState

/**
 * Every list, flag and page number is held as State and read only inside invoke, so fresh values
 * appear on recomposition. globalCurrentSong is a plain value, so a change in the playing song
 * shows only when a new instance of this class is built with the new value.
 */
internal class HomeScreenContent(
    private val user: State<User?>,
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val selectedArtist: State<Artist?>,
    private val artists: State<List<Artist>>,
    private val isArtistLoading: State<Boolean>,
    private val searchQuery: MutableState<String>,
    private val isLoading: State<Boolean>,
    private val songs: State<List<Song>>,
    private val playlists: State<List<Playlist>>,
    private val listState: LazyListState,
    private val showAlbumSongs: State<Boolean>,
    private val totalSearchResults: State<Int>,
    private val currentPageStart: State<Int>,
    private val currentPageEnd: State<Int>,
    private val showAlbums: State<Boolean>,
    private val albums: State<List<Album>>,
    private val totalAlbums: State<Int>,
    private val currentAlbumsStart: State<Int>,
    private val currentAlbumsEnd: State<Int>,
    private val selectedAlbum: State<Album?>,
    private val globalCurrentSong: Song?,
    private val currentSong: Song?,
    private val permissionState: PermissionState,
    private val isAlbumsLoading: State<Boolean>,
    private val onPlaylistClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The user is read once into a local, so the null check and the header below work on
            // the same snapshot of the value.
            val currentUser = user.value
            if (currentUser != null) {
                // Refresh avatar from API if we don't have a thumbnail
                var attemptedUserAvatarRefresh by remember { mutableStateOf(false) }
                // The flag is remembered, so it survives recompositions but not this header
                // leaving composition. It is shared with the avatar's onError, so the first of the
                // two paths to fire makes the only refresh call. For example, a blank thumbnailUrl
                // triggers the refresh here, and a later load failure then calls nothing.
                if (!attemptedUserAvatarRefresh && currentUser.thumbnailUrl.isBlank()) {
                    // Only try once
                    attemptedUserAvatarRefresh = true
                    // Try to refresh user from API if cached user doesn't have thumbnail
                    viewModel.refreshUserFromApiIfNeeded()
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A new request is built on every recomposition of this row, and it points at
                    // the possibly blank thumbnailUrl; the error painter covers that case.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(currentUser.thumbnailUrl)
                        .crossfade(true)
                        .build()
                    // When loading fails, the launcher foreground drawable is shown in place of
                    // the avatar. The image is cropped to fill the 48dp square.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "User avatar",
                        modifier = Modifier.size(48.dp),
                        error = painterResource(id = R.drawable.ic_launcher_foreground),
                        // On a failed avatar load, ask once for a fresh user from the API
                        onError = {
                            if (!attemptedUserAvatarRefresh) {
                                // The flag is set before the call, so a recomposition caused by
                                // the refresh cannot issue a second request.
                                attemptedUserAvatarRefresh = true
                                viewModel.refreshUserFromApiIfNeeded()
                            }
                        },
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = currentUser.username,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
            // Artist filter and search mode
            ArtistAutocomplete(
                selectedArtist = selectedArtist.value,
                artists = artists.value,
                isLoading = isArtistLoading.value,
                onQueryChange = { q -> viewModel.searchArtists(q) },
                onArtistSelected = { a -> viewModel.selectArtist(a) },
                modifier = Modifier.fillMaxWidth()
            )
            // The actions only make sense for a chosen artist, so the row is absent when
            // selectedArtist is null.
            if (selectedArtist.value != null) {
                Spacer(modifier = Modifier.height(8.dp))
                // Play all / Shuffle actions for selected artist, equal widths stretched to container
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons use weight(1f), so they split the width left after the 16dp gap
                    // into two equal halves.
                    OutlinedButton(
                        onClick = { viewModel.playAllArtist() },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Play All")
                    }
                    OutlinedButton(
                        onClick = { viewModel.shufflePlayArtist() },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Shuffle")
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Every keystroke is stored in the shared query, but a search runs only at three or
            // more characters or when the field is emptied. For example, "a" and "ab" keep the
            // previous results, "abc" searches for "abc", and clearing the text calls search("").
            // The text is passed untrimmed here, unlike the icon button below.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = {
                    searchQuery.value = it
                    if (it.length >= 3) viewModel.search(it)
                    else if (it.isEmpty()) viewModel.search("")
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Search") },
                // Add the clear button (while there is text) and a search icon at the end (trailing)
                trailingIcon = {
                    Row {
                        // The clear button is a separate content object built from the same query
                        // state and view model, then invoked at once, in the same way this class
                        // is used.
                        SearchClearIconContent(searchQuery, viewModel)()
                        // A tap searches whatever is in the field after trimming, so it also runs
                        // queries shorter than three characters, which typing alone would not.
                        IconButton(onClick = { viewModel.search(searchQuery.value.trim()) }) {
                            Icon(
                                imageVector = Icons.Default.Search,
                                contentDescription = "Search"
                            )
                        }
                    }
                },
                singleLine = true
            )
            // The weighted Box below takes all the height left under the header, picker and search
            // field, so the list scrolls inside it rather than pushing the controls off screen.
            Spacer(modifier = Modifier.height(16.dp))
            // Middle area fills available space and hosts the list, pinned to top
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The full-area spinner appears only on a first load, when no songs or playlists
                // exist yet. A reload with results already shown keeps the old list visible.
                if (isLoading.value && songs.value.isEmpty() && playlists.value.isEmpty()) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                } else {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Progress summary for the list currently shown
                        when {
                            // The when block stops at the first true branch, so the order matters.
                            // For example, with query "abc" and albums shown, the albums summary
                            // wins over the results summary. The third branch does not require a
                            // positive total, so it can show a total of 0. When no branch matches,
                            // no summary is shown.
                            showAlbumSongs.value && songs.value.isNotEmpty() && totalSearchResults.value > 0 ->
                                DisplayProgress(currentPageStart.value, currentPageEnd.value, totalSearchResults.value, "songs")
                            showAlbums.value && albums.value.isNotEmpty() && totalAlbums.value > 0 ->
                                DisplayProgress(currentAlbumsStart.value, currentAlbumsEnd.value, totalAlbums.value, "albums")
                            searchQuery.value.isNotEmpty() && songs.value.isNotEmpty() ->
                                DisplayProgress(currentPageStart.value, currentPageEnd.value, totalSearchResults.value, "results")
                            selectedArtist.value != null && !showAlbums.value && !showAlbumSongs.value && songs.value.isNotEmpty() ->
                                DisplayProgress(currentPageStart.value, currentPageEnd.value, totalSearchResults.value, "songs")
                        }
                        // The hoisted listState keeps the scroll position in the caller, so it
                        // survives recompositions of this content.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState
                        ) {
                            // Playlists section (only in default mode with no search term)
                            if (!showAlbumSongs.value && searchQuery.value.isEmpty() && playlists.value.isNotEmpty()) {
                                // Playlists appear whenever album songs are hidden and the query
                                // is empty. This includes the albums view and the default view,
                                // where they sit above the albums or songs.
                                item {
                                    Text(
                                        text = "Playlists",
                                        style = MaterialTheme.typography.titleMedium,
                                        modifier = Modifier.padding(16.dp)
                                    )
                                }
                                // The inner lambda parameter shadows the outer playlist. It is the
                                // playlist that PlaylistItem passes back, and its id is turned
                                // into a string for the caller's navigation callback.
                                items(playlists.value) { playlist ->
                                    PlaylistItem(
                                        playlist = playlist,
                                        onPlaylistClick = { playlist -> onPlaylistClick(playlist.id.toString()) },
                                        viewModel = viewModel
                                    )
                                }
                            }

                            // Both conditions are needed. If showAlbumSongs is true but no album
                            // is selected, control falls through to the albums view or the default
                            // songs.
                            if (showAlbumSongs.value && selectedAlbum.value != null) {
                                item {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 8.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Back asks the view model to leave album-songs mode. The
                                        // screen returns to the previous view only when
                                        // showAlbumSongs changes.
                                        IconButton(onClick = { viewModel.hideSongsForAlbum() }) {
                                            Icon(
                                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                                contentDescription = "Back"
                                            )
                                        }
                                        // The album name is kept to one line and ends with an
                                        // ellipsis, so the back button and the title never wrap.
                                        Text(
                                            text = selectedAlbum.value!!.name,
                                            style = MaterialTheme.typography.titleMedium,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                                // A tap finds the song's position in the current page and queues
                                // the whole page from there. For example, with a page of [A, B,
                                // C], tapping B calls setQueue([A, B, C], 1). If the song is not
                                // in the page, for instance because the list changed, only that
                                // song is queued at index 0. getCurrentPosition is called for
                                // every row, and takeIf keeps the result only for the row whose id
                                // matches the playing song.
                                items(songs.value) { song ->
                                    SongItem(
                                        song = song,
                                        onSongClick = { selectedSong ->
                                            // Build a proper queue for the current album songs page so that autoplay works
                                            val orderedAlbumSongs = songs.value
                                            val index = orderedAlbumSongs.indexOfFirst { it.id == selectedSong.id }
                                            if (index >= 0) {
                                                // Passing the full ordered page gives autoplay a
                                                // next song to move to once the tapped one ends.
                                                viewModel.setQueue(orderedAlbumSongs, index)
                                            } else {
                                                // The fallback still starts playback, but with a
                                                // one-song queue nothing follows it.
                                                viewModel.setQueue(listOf(selectedSong), 0)
                                            }
                                        },
                                        isCurrentSong = globalCurrentSong?.id == song.id,
                                        currentPlaybackPosition = viewModel.getCurrentPosition().takeIf { globalCurrentSong?.id == song.id },
                                        viewModel = viewModel,
                                        permissionState = permissionState
                                    )
                                }
                            } else if (showAlbums.value) {
                                // The header is built as its own content object from the selected
                                // artist and the view model, then invoked inside a single list
                                // item.
                                item { AlbumsHeader(selectedArtist, viewModel) }
                                // Each album row gets the playing song and playback position only
                                // when that song's albumId equals the album's id; every other row
                                // gets null for both. isSelected marks the album that matches
                                // selectedAlbum by id.
                                items(albums.value) { album ->
                                    AlbumItem(
                                        album = album,
                                        onAlbumClick = { selected ->
                                            viewModel.selectAlbum(selected)
                                        },
                                        isSelected = selectedAlbum.value?.id == album.id,
                                        currentPlayingSong = if (globalCurrentSong?.albumId == album.id) globalCurrentSong else null,
                                        currentPlaybackPosition = if (globalCurrentSong?.albumId == album.id) viewModel.getCurrentPosition() else null,
                                        viewModel = viewModel,
                                        permissionState = permissionState
                                    )
                                }
                            } else {
                                // Default mode: show songs if search term provided
                                items(songs.value) { song ->
                                    SongItem(
                                        song = song,
                                        onSongClick = { selectedSong ->
                                            // Build proper queue for the current default-mode songs page
                                            val orderedSongs = songs.value
                                            val index = orderedSongs.indexOfFirst { it.id == selectedSong.id }
                                            if (index >= 0) {
                                                // This is the same queue rule as for album songs,
                                                // applied to the search or artist results page, so
                                                // autoplay continues through those results in their
                                                // shown order.
                                                viewModel.setQueue(orderedSongs, index)
                                            } else {
                                                // When the tapped song is missing from the current
                                                // results, a one-song queue is used so that the tap
                                                // still plays it.
                                                viewModel.setQueue(listOf(selectedSong), 0)
                                            }
                                        },
                                        isCurrentSong = globalCurrentSong?.id == song.id,
                                        currentPlaybackPosition = viewModel.getCurrentPosition().takeIf { globalCurrentSong?.id == song.id },
                                        viewModel = viewModel,
                                        permissionState = permissionState
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
