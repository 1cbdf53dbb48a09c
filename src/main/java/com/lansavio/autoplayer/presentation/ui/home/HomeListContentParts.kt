/*
 * Key functions map an index straight to the item's id, so Compose keeps each row's state with its
 * item when the list shifts. They also index the list directly, so an out-of-range index throws.
 * The content-type functions return null for every index. The two composables forward to
 * same-named builders, using the lazy item scope as receiver.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.util.PermissionState

// The pieces HomeListContent builds its lazy list from: keys by id, one content type, and rows.

internal fun SongKey(items: List<Song>): (Int) -> Any = { index -> items[index].id }

/**
 * All songs share one null content type, whatever the index.
 */
internal fun SongContentType(items: List<Song>): (Int) -> Any? = { null }

/**
 * LazyColumn requires keys to be unique, so two albums with the same id would make it throw.
 */
internal fun AlbumKey(items: List<Album>): (Int) -> Any = { index -> items[index].id }

internal fun PlaylistKey(items: List<Playlist>): (Int) -> Any = { index -> items[index].id }

/**
 * Playlists, like songs, all get the same null content type.
 */
internal fun PlaylistContentType(items: List<Playlist>): (Int) -> Any? = { null }

/**
 * The five-argument SongItemContent call builds a row builder, which is then invoked with this
 * item scope and the index.
 */
@Composable
internal fun LazyItemScope.SongItemContent(
    items: List<Song>,
    globalCurrentSong: Song?,
    currentSong: Song?,
    permissionState: PermissionState,
    viewModel: HomeViewModel,
    index: Int,
) = SongItemContent(items, globalCurrentSong, currentSong, permissionState, viewModel).invoke(this, index)

/**
 * with makes the AlbumSongsHeader the receiver, so invoke() runs on it inside this item scope.
 */
@Composable
internal fun LazyItemScope.SelectedAlbumHeader(selectedAlbum: State<Album?>, viewModel: HomeViewModel) =
    with(AlbumSongsHeader(selectedAlbum, viewModel)) { invoke() }

/**
 * The spinner gets 16 dp of padding on every side.
 */
@Composable
internal fun AlbumsLoadingIndicator() = CircularProgressIndicator(modifier = Modifier.padding(16.dp))
