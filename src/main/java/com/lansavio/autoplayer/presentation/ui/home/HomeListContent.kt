/*
 * Builds the home screen's lazy list as a function object on LazyListScope, choosing one of four
 * layouts from state read each time it is invoked. The first matching case wins: an album's songs,
 * then an artist's albums, then playlists, then song results. Each case reads its list's current
 * value once and builds the item count, keys, content types and rows from that same list. The
 * State parameters are read inside invoke, while the two Song? values are fixed when the object is
 * built.
 */
package com.lansavio.autoplayer.presentation.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.components.AlbumItem
import com.lansavio.autoplayer.util.PermissionState

@Suppress("FunctionName")
internal class HomeListContent(
    private val showAlbumSongs: State<Boolean>,
    private val selectedAlbum: State<Album?>,
    private val viewModel: HomeViewModel,
    private val songs: State<List<Song>>,
    private val globalCurrentSong: Song?,
    private val currentSong: Song?,
    private val permissionState: PermissionState,
    private val showAlbums: State<Boolean>,
    private val selectedArtist: State<Artist?>,
    private val isAlbumsLoading: State<Boolean>,
    private val albums: State<List<Album>>,
    private val searchQuery: MutableState<String>,
    private val playlists: State<List<Playlist>>,
    private val onPlaylistClick: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Order matters: if showAlbumSongs and showAlbums are both true, only the album's songs
        // are shown.
        when {
            // Show album songs when an album is selected
            showAlbumSongs.value -> {
                listScope.item { SelectedAlbumHeader(selectedAlbum, viewModel) }

                // Reading songs.value once keeps count, key, content type and row lambdas on one
                // list, so an index never points past a list that changed size.
                val songItems = songs.value
                listScope.items(
                    count = songItems.size,
                    key = SongKey(songItems),
                    contentType = SongContentType(songItems),
                ) { index ->
                    SongItemContent(songItems, globalCurrentSong, currentSong, permissionState, viewModel, index)
                }
            }

            // Show albums when an artist is selected
            showAlbums.value -> {
                listScope.item {
                    AlbumsHeader(selectedArtist, viewModel)
                }

                // While albums load, only the header and the indicator are added; any albums
                // already in the list are not shown.
                if (isAlbumsLoading.value) {
                    listScope.item {
                        AlbumsLoadingIndicator()
                    }
                } else {
                    val currentAlbums = albums.value
                    // Every album row gets the null content type, so all rows share one type.
                    listScope.items(
                        count = currentAlbums.size,
                        key = AlbumKey(currentAlbums),
                        contentType = { null },
                    ) { index ->
                        val album = currentAlbums[index]
                        // Each row gets its own click actions with its album captured, so a tap
                        // acts on the album at that index.
                        AlbumItem(
                            album = album,
                            onClick = BrowseAlbumSongsAction(viewModel, album),
                            onPlayClick = PlayAlbumAction(permissionState, viewModel, album),
                        )
                    }
                }
            }

            // Show playlists by default when no search query and no songs
            searchQuery.value.isEmpty() && songs.value.isEmpty() -> {
                // Reached only with an empty query and no songs; an empty query with songs present
                // goes to the else branch.
                val playlistItems = playlists.value
                listScope.items(
                    count = playlistItems.size,
                    key = PlaylistKey(playlistItems),
                    contentType = PlaylistContentType(playlistItems),
                ) { index ->
                    PlaylistItemContent(playlistItems, onPlaylistClick, index)
                }
            }

            // Show search results
            else -> {
                // A non-empty query with no results adds no rows, and no playlists are shown.
                val songItems = songs.value
                listScope.items(
                    count = songItems.size,
                    key = SongKey(songItems),
                    contentType = { null },
                ) { index ->
                    SongItemContent(songItems, globalCurrentSong, currentSong, permissionState, viewModel, index)
                }
            }
        }
    }
}
