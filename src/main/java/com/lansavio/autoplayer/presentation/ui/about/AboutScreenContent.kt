/*
 * Renders the about screen as a scaffold with a top bar and a scrollable column. The column shows
 * the app name, the version, a heading, and then one full-width card for each entry of
 * openSourcePackages. The top bar's back button calls the caller-supplied onNavigateBack.
 * AboutCardContent draws each card and receives that card's package along with the URI handler,
 * which is read once at the top of the composable. The package list is a fixed top-level value, so
 * its order is the order shown on screen, and adding a library only means adding an entry there.
 */
package com.lansavio.autoplayer.presentation.ui.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.R

/** The libraries the app is built on (see pom.xml), with their project pages. */
internal val openSourcePackages = listOf(
    OpenSourcePackage("Kotlin", "Programming language and standard library", "https://kotlinlang.org/"),
    OpenSourcePackage("Kotlin Coroutines", "Coroutines and flows for asynchronous work", "https://github.com/Kotlin/kotlinx.coroutines"),
    OpenSourcePackage("Jetpack Compose", "Declarative UI toolkit for Android", "https://developer.android.com/jetpack/compose"),
    OpenSourcePackage("Material 3", "Material Design 3 components for Compose", "https://m3.material.io/"),
    OpenSourcePackage("AndroidX Navigation", "Navigation between Compose screens", "https://developer.android.com/guide/navigation"),
    OpenSourcePackage("AndroidX Lifecycle", "View models and lifecycle-aware components", "https://developer.android.com/topic/libraries/architecture/lifecycle"),
    OpenSourcePackage("AndroidX Media", "Media session and media browser service for Android Auto", "https://developer.android.com/jetpack/androidx/releases/media"),
    OpenSourcePackage("Media3 ExoPlayer", "Audio streaming and playback", "https://github.com/androidx/media"),
    OpenSourcePackage("Retrofit", "Type-safe HTTP client", "https://square.github.io/retrofit/"),
    OpenSourcePackage("OkHttp", "HTTP client", "https://square.github.io/okhttp/"),
    OpenSourcePackage("Gson", "JSON serialization", "https://github.com/google/gson"),
    OpenSourcePackage("Coil", "Image loading for Compose", "https://coil-kt.github.io/coil/"),
)

/** The app's name and version, then a card per open-source package whose icon opens its URL. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onNavigateBack: () -> Unit) {
    // Reading a CompositionLocal needs a composable scope, so the handler is read once here and
    // passed to every card.
    val uriHandler = LocalUriHandler.current
    // The content lambda's padding is applied before verticalScroll, so the column stays clear of
    // the top bar. The 16.dp padding comes after verticalScroll, so it belongs to the scrolled
    // content and scrolls with it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.about)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The name and version both come from string resources, so they change with the
            // resource files and not with this code.
            Text(stringResource(R.string.app_name_full), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.version), style = MaterialTheme.typography.bodyMedium)
            // Unlike the texts above, this heading is a literal and is not read from resources.
            Text("Open-source packages", style = MaterialTheme.typography.titleMedium)
            // Cards follow list order, and spacedBy(12.dp) puts 12 dp between every child, cards
            // included. An empty list would leave the heading with nothing below it.
            openSourcePackages.forEach { osp ->
                Card(modifier = Modifier.fillMaxWidth()) { AboutCardContent(osp, uriHandler) }
            }
        }
    }
}
