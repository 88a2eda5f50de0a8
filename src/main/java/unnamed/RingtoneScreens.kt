package unnamed

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** The screens opened from the settings screen: the sound catalogue and the more-apps list. */
enum class RingtoneScreen { SOUNDS, MORE_APPS }

/** The host's opened screen, for the rows that open one. */
private val LocalOpenScreen = staticCompositionLocalOf { mutableStateOf<RingtoneScreen?>(null) }

/** Shows the opened screen in place of [content]; back closes it. */
@Composable
fun RingtoneScreenHost(content: @Composable () -> Unit) {
    val openScreen = remember { mutableStateOf<RingtoneScreen?>(null) }
    when (openScreen.value) {
        RingtoneScreen.SOUNDS -> {
            BackHandler { openScreen.value = null }
            SoundCatalogue(ringtoneLibrary())
        }
        RingtoneScreen.MORE_APPS -> {
            // The screen handles back itself; an app's card opens its store page.
            val context = LocalContext.current
            CatalogScreens.appsScreen(
                { app -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((app as CardItem).url))) },
                { openScreen.value = null }, null, ComposeRecomposer.of(currentComposer), 0,
            )
        }
        null -> CompositionLocalProvider(LocalOpenScreen provides openScreen, content = content)
    }
}

@Composable
private fun ringtoneLibrary(): RingtoneLibrary = (LocalContext.current.applicationContext as App).graph.ringtoneLibrary()

/** A ringtone's title: a built-in one's by its string, a user one's as stored (UiExtensions.ringtoneTitle). */
@Composable
fun ringtoneTitle(ringtone: ResolvedRingtone): String = when (ringtone.id) {
    "builtin:" + BuiltinRingtone.CUCKOO_CLOCK.name -> stringResource(R.string.ringtone_cuckoo_clock)
    else -> ringtone.title
}

/**
 * The ringtone picker of the settings screen (SettingsScreenLambda cases 1 and 4): the header with
 * the chosen sound and an arrow that expands or collapses the list, one row per ringtone; then the
 * rows that open the sound catalogue and the more-apps list.
 */
@Composable
fun RingtoneSection() {
    val library = ringtoneLibrary()
    val ringtones by library.ringtones.collectAsState(emptyList())
    val selectedId by library.selectedId.collectAsState(null)
    val expanded = remember { MutableValueState(mutableStateOf(false)) }
    val scope = rememberCoroutineScope()
    val openScreen = LocalOpenScreen.current
    // The header (SettingsPickerLambda case 1) in a row a click expands or collapses.
    Column(Modifier.fillMaxWidth().clickable { expanded.value = !(expanded.value as Boolean) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
        SettingsPickerLambda(1, MutableRingtonePickerState(ringtones, selectedId), expanded).content(ComposeScope(this))
    }
    if (expanded.value as Boolean) {
        // One row per ringtone (case 4); picking stores it through the library.
        val graph = (LocalContext.current.applicationContext as App).graph
        val callback = remember(library) { PickerCallback { scope.launch { library.select(it.ringtone) } } }
        for (ringtone in ringtones) {
            val row = PickerState(ringtone, ringtone.id == selectedId)
            CompositionLocalProvider(LocalPickerRow provides row) {
                SettingsPickerLambda(graph, row, callback)
                    .invoke(ContentPadding(PaddingValues(horizontal = 16.dp, vertical = 4.dp)), Composer.forPaywall(currentComposer), 0)
            }
        }
    }
    TextButton({ openScreen.value = RingtoneScreen.SOUNDS }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.sound_catalogue)) }
    TextButton({ openScreen.value = RingtoneScreen.MORE_APPS }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.more_apps)) }
}

/** One ringtone: selection, title and Pro mark, and the preview (with its progress) and delete actions when given. */
@Composable
private fun RingtoneRow(ringtone: ResolvedRingtone, selected: Boolean, playing: Boolean?, onSelect: () -> Unit, onPreview: (() -> Unit)?, onDelete: (() -> Unit)?) {
    val title = ringtoneTitle(ringtone)
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(horizontal = 16.dp, vertical = 4.dp)
            .semantics { contentDescription = "ringtone $title" },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected, onSelect)
        Text(title, Modifier.weight(1f))
        if (ringtone.isPremium) Text(stringResource(R.string.premium_sounds), color = MaterialTheme.colorScheme.primary)
        if (onPreview != null) {
            IconButton(onPreview) {
                if (playing == true) CircularProgressIndicator(Modifier.size(24.dp)) else Icon(Icons.Filled.PlayArrow, "play $title")
            }
        }
        if (onDelete != null) IconButton(onDelete) { Icon(Icons.Filled.Delete, "delete $title") }
    }
}

/**
 * The sound catalogue (ComposePreviewUtils.categoryTabs / categoryListItem): tabs of the user's
 * sounds (with import and delete), the free and the premium ones; a row picks its sound (a premium
 * one only for a Pro user), its play button previews it.
 */
@Composable
fun SoundCatalogue(library: RingtoneLibrary) {
    val ringtones by library.ringtones.collectAsState(emptyList())
    val selectedId by library.selectedId.collectAsState(null)
    val playing by library.playing.collectAsState()
    val scope = rememberCoroutineScope()
    var tab by remember { mutableIntStateOf(0) }
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch { library.importSound(uri) }
    }
    val tabs = listOf(R.string.user_sounds, R.string.free_sounds, R.string.premium_sounds)
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.sound_catalogue), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
        TabRow(tab) {
            tabs.forEachIndexed { index, title -> Tab(tab == index, { tab = index }, text = { Text(stringResource(title)) }) }
        }
        val shown = ringtones.filter {
            when (tab) {
                0 -> it.kind == RingtoneKind.USER
                1 -> it.kind == RingtoneKind.BUILTIN && !it.isPremium
                else -> it.isPremium
            }
        }
        if (tab == 0) {
            TextButton({ importer.launch("audio/*") }, Modifier.padding(horizontal = 8.dp)) { Text("+ " + stringResource(R.string.user_sounds)) }
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            items(shown, key = { it.id }) { ringtone ->
                RingtoneRow(
                    ringtone, ringtone.id == selectedId, ringtone.id == playing, { scope.launch { library.select(ringtone) } },
                    { library.preview(ringtone) }, if (ringtone.removable) ({ scope.launch { library.delete(ringtone.id) } }) else null,
                )
            }
        }
    }
}
