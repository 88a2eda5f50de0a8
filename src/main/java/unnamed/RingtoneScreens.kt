package unnamed

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The screens opened from the settings screen: the sound catalogue and the more-apps list. */
enum class RingtoneScreen { SOUNDS, MORE_APPS }

/** The host's opened screen, for the rows that open one. */
private val LocalOpenScreen = staticCompositionLocalOf { mutableStateOf<RingtoneScreen?>(null) }

/** Shows the opened screen ([opened] at first) in place of [content]; back closes it. */
@Composable
fun RingtoneScreenHost(opened: RingtoneScreen?, content: @Composable () -> Unit) {
    // Keyed on opened, so a new value from the caller replaces whatever screen back or a row set
    // locally.
    val openScreen = remember(opened) { mutableStateOf(opened) }
    when (openScreen.value) {
        RingtoneScreen.SOUNDS -> {
            // Back is intercepted only while the catalogue is shown; it returns to the settings
            // content.
            BackHandler { openScreen.value = null }
            SoundCatalogue(ringtoneLibrary())
        }
        RingtoneScreen.MORE_APPS -> {
            // The screen handles back itself; an app's card opens its store page.
            val context = LocalContext.current
            CatalogScreens.appsScreen(
                { app -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((app as AppInfo).url))) },
                { openScreen.value = null }, null, ComposeRecomposer.of(currentComposer), 0,
            )
        }
        // Only the settings content sees this holder; its rows open a screen by setting it.
        null -> CompositionLocalProvider(LocalOpenScreen provides openScreen, content = content)
    }
}

/**
 * Assumes the application object is App; any other class fails the cast.
 */
@Composable
private fun ringtoneLibrary(): RingtoneLibrary = (LocalContext.current.applicationContext as App).graph.ringtoneLibrary()

/** A ringtone's title: a built-in one's by its string, a user one's as stored (UiExtensions.ringtoneTitle). */
@Composable
fun ringtoneTitle(ringtone: ResolvedRingtone): String = ringtoneTitle(ringtone.id, ringtone.title)

/**
 * Only the cuckoo-clock built-in gets a localised title; every other id keeps its stored title.
 */
@Composable
fun ringtoneTitle(id: String, title: String): String = when (id) {
    "builtin:" + BuiltinRingtone.CUCKOO_CLOCK.name -> stringResource(R.string.ringtone_cuckoo_clock)
    else -> title
}

/**
 * The ringtone picker of the settings screen (SettingsScreenLambda cases 1 and 4): the header with
 * the chosen sound and an arrow that expands or collapses the list, one row per ringtone; then the
 * rows that open the sound catalogue and the more-apps list. A user ringtone's row can send it to the
 * connected watches with the app.
 */
@Composable
fun RingtoneSection() {
    val library = ringtoneLibrary()
    // Until the library emits, there are no rows and no selection.
    val ringtones by library.ringtones.collectAsState(emptyList())
    val selectedId by library.selectedId.collectAsState(null)
    // Plain remember: the expanded flag survives recomposition but resets once the section leaves
    // composition.
    val expanded = remember { MutableValueState(mutableStateOf(false)) }
    val scope = rememberCoroutineScope()
    // Outside a RingtoneScreenHost this is the local's default holder, which no host displays.
    val openScreen = LocalOpenScreen.current
    // The header (SettingsPickerLambda case 1) in a row a click expands or collapses.
    Column(Modifier.fillMaxWidth().clickable { expanded.value = !(expanded.value as Boolean) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
        SettingsPickerLambda(1, MutableRingtonePickerState(ringtones, selectedId), expanded).content(ComposeScope(this))
    }
    if (expanded.value as Boolean) {
        // One row per ringtone (case 4); picking stores it through the library.
        val graph = (LocalContext.current.applicationContext as App).graph
        // Remembered on graph so the watch flow is built once; no send buttons show until it
        // emits.
        val watches by remember(graph) { graph.wearNodes()() }.collectAsState(emptyList())
        // Picks run in the section's scope, so a pick still running is cancelled when the section
        // leaves composition.
        val callback = remember(library) { PickerCallback { scope.launch { library.select(it.ringtone) } } }
        for (ringtone in ringtones) {
            val row = PickerState(ringtone, ringtone.id == selectedId)
            CompositionLocalProvider(LocalPickerRow provides row) {
                SettingsPickerLambda(graph, row, callback)
                    .invoke(ContentPadding(PaddingValues(horizontal = 16.dp, vertical = 4.dp)), Composer.forPaywall(currentComposer), 0)
            }
            // A user ringtone goes to the connected watches with the app, while there is one.
            if (ringtone.kind == RingtoneKind.USER && watches.isNotEmpty()) {
                TextButton({ scope.launch { graph.ringtoneRepository.sendRingtone(ringtone.id, watches) } }, Modifier.padding(horizontal = 8.dp)) {
                    Text(stringResource(R.string.send_to_watch, ringtoneTitle(ringtone)))
                }
            }
        }
    }
    TextButton({ openScreen.value = RingtoneScreen.SOUNDS }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.sound_catalogue)) }
    TextButton({ openScreen.value = RingtoneScreen.MORE_APPS }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.more_apps)) }
}

/**
 * The sound catalogue (CatalogScreens.categoryTabs): the user's sounds (preview, delete, and the
 * title's import button), the free and the premium ones (Pro-marked, locked for a free user); a row
 * picks its sound, which the library refuses for a locked one.
 */
@Composable
fun SoundCatalogue(library: RingtoneLibrary) {
    val ringtones by library.ringtones.collectAsState(emptyList())
    val selectedId by library.selectedId.collectAsState(null)
    val isPro by (LocalContext.current.applicationContext as App).graph.storage().proStatus.collectAsState(false)
    // With no ringtones nothing is drawn; a selected id not in the list falls back to the first
    // ringtone.
    val selected = ringtones.firstOrNull { it.id == selectedId } ?: ringtones.firstOrNull() ?: return
    val scope = rememberCoroutineScope()
    // A cancelled pick returns null and imports nothing.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch { library.importSound(uri) }
    }
    // Throws NoSuchElementException if no ringtone in the current list has the item's id.
    val byId = { item: Any? -> ringtones.first { it.id == (item as ItemState).id } }
    val playing: (Any?) -> Any? = { key -> library.playing.map { it == (key as ItemKey).id } }
    val chosen = remember(selected) { mutableStateOf<Any?>(selected) }
    val catalog = CategoryCatalog(
        CatalogScreens.buildItemStates(false, chosen, false, ringtones.filter { it.kind == RingtoneKind.USER }, EmptyListHolder.INSTANCE, playing),
        CatalogScreens.buildDefaultItemStates(false, chosen, ringtones.filter { it.kind == RingtoneKind.BUILTIN && !it.isPremium }),
        CatalogScreens.buildItemStates(!isPro, chosen, true, ringtones.filter { it.isPremium }, EmptyListHolder.INSTANCE, DefaultCallbacks.itemFlow),
    )
    CatalogScreens.categoryTabs(
        catalog, selectedId, { scope.launch { library.select(byId(it)) } }, { importer.launch("audio/*") }, { library.preview(byId(it)) },
        { item, _ -> scope.launch { library.delete((item as ItemState).id) } }, Modifier.fillMaxSize(), ComposeRecomposer.of(currentComposer), 0,
    )
}
