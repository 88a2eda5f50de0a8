@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer as RuntimeComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda as runtimeRememberComposableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

// The more-apps screen and the sound catalogue (CatalogScreens) call Compose under these names, in
// the shape of compiled composables. Each hands on to the real piece, or to the bridge of the same
// thing that the other screens use (ComposeBridges*.kt).

/** Runs a composable [content] that returns a value, in the composition of [composer]. */
private fun <T> RuntimeComposer.catalogValue(content: @Composable () -> T): T =
    (content as (RuntimeComposer, Int) -> T).invoke(ComposeRecomposer.unwrap(this), 0)

/** The restart block of a composable's group: Compose calls it to compose the group again. */
var ScopeUpdateScope.block: Any?
    get() = null
    set(value) = updateScope(value as (RuntimeComposer, Int) -> Unit)

/**
 * Composes CatalogScreens.appsContent (after its repository), appsState (after its state) or
 * itemCard (changed, 1, the item, onClick, the modifier) again.
 */
class RestartBlock private constructor(private val args: Array<out Any?>) : (RuntimeComposer, Int) -> Unit {
    // Both constructors keep the dispatch value at index 0 and the changed flags at index 3, so
    // invoke reads both shapes the same way. The item card's kind sits at index 4, and invoke
    // never reads it.
    constructor(first: Any?, onClick: Any?, onBack: Any?, changed: Int) : this(arrayOf(first, onClick, onBack, changed))

    constructor(changed: Int, kind: Int, item: Any?, onClick: Any?, modifier: Any?) : this(arrayOf(item, onClick, modifier, changed, kind))

    override fun invoke(composer: RuntimeComposer, ignored: Int) {
        val c = ComposeRecomposer.of(composer)
        // Bit 0 of a changed mask is Compose's force bit. Setting it makes the restarted call
        // compose again instead of skipping because its arguments are unchanged.
        val changed = (args[3] as Int) or 1
        // The checks run in this order: a repository, then an app. Anything else, null included,
        // goes to appsState, and a value of another type fails its cast there.
        when (val first = args[0]) {
            is AppsRepository -> CatalogScreens.appsContent(first, args[1] as (Any?) -> Any?, args[2] as () -> Unit, c, changed)
            is AppInfo -> CatalogScreens.itemCard(first, args[1] as () -> Unit, args[2] as Modifier?, c, changed)
            else -> CatalogScreens.appsState(first as AppsState?, args[1] as ((Any?) -> Any?)?, args[2] as (() -> Unit)?, c, changed)
        }
    }
}

/** Composes CatalogScreens.appsScreen again. */
class ScopeBlock(private val onAppClick: (Any?) -> Any?, private val onBack: () -> Unit, private val modifier: Modifier?, private val changed: Int) :
    (RuntimeComposer, Int) -> Unit {
    /**
     * This sets the same force bit as RestartBlock, so the restarted appsScreen never skips.
     */
    override fun invoke(composer: RuntimeComposer, ignored: Int) =
        CatalogScreens.appsScreen(onAppClick, onBack, modifier, ComposeRecomposer.of(composer), changed or 1)
}

/**
 * This is Compose's own empty slot mark, the value rememberedValue gives where nothing is stored
 * yet.
 */
object ComposerConstants {
    @JvmField
    val EMPTY: Any = RuntimeComposer.Empty
}

object AndroidLocals {
    @JvmField
    val localContext = LocalKey(LocalContext as ProvidableCompositionLocal<Any?>)
}

/** A cold flow of what [block] emits (kind 7: the more-apps loader). */
class FlowWrapper(private val kind: Int, block: suspend (FlowCollector<Any?>) -> Unit) : Flow<Any?> by flow(block)

/**
 * The collection belongs to the calling composition. It starts when the call enters, stops when it
 * leaves, and restarts when a different flow instance is passed.
 */
object StateHelpers {
    /** The flow's latest value as state, [initial] until it emits. */
    @JvmStatic
    fun produceState(flow: Flow<Any?>, initial: Any?, composer: RuntimeComposer, changed: Int): State<Any?> =
        composer.catalogValue { flow.collectAsState(initial) }
}

object BackHandling {
    /** BackHandler(enabled, onBack); defaults bit 0: enabled defaulted (true). */
    @JvmStatic
    fun handler(enabled: Boolean, onBack: (() -> Unit)?, composer: RuntimeComposer, changed: Int, defaults: Int) = composer.render {
        // `and` binds before `!=`, so this reads (defaults and 1) != 0: with bit 0 set the handler
        // is on whatever enabled says. A null onBack still takes the back press while enabled and
        // runs nothing.
        BackHandler(enabled || defaults and 1 != 0) { onBack?.invoke() }
    }
}

object BoxPolicies {
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = Boxes.boxMeasurePolicy(alignment, propagateMinConstraints)
}

object LayoutConstants {
    @JvmField
    val topStart = Alignment(UiAlignment.TopStart)
}

object StateUtil {
    @JvmStatic
    fun materialize(composer: RuntimeComposer, modifier: Modifier): Modifier = ComposeUtils.materializeModifier(composer, modifier)

    @JvmStatic
    fun mutableStateOf(value: Any?): MutableState<Any?> = androidx.compose.runtime.mutableStateOf(value)

    /** The flow's latest value as state, [initial] until it emits (the context defaulted). */
    @JvmStatic
    fun collectAsState(flow: Flow<Any?>, initial: Any?, context: Any?, composer: RuntimeComposer, changed: Int, defaults: Int): State<Any?> =
        StateHelpers.produceState(flow, initial, composer, changed)
}

/** The layout node's factory and setters (the paywall's NodeSetters). */
object UiNodeOps {
    @JvmField
    val nodeFactory = NodeSetters.CONSTRUCTOR

    @JvmField
    val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY

    @JvmField
    val setLocals = NodeSetters.SET_LOCALS

    @JvmField
    val setKeyHash = NodeSetters.SET_KEY_HASH

    /**
     * This points at UPDATE_KEY_HASH, whose block does nothing; the key hash itself goes through
     * setKeyHash.
     */
    @JvmField
    val applyPending = NodeSetters.UPDATE_KEY_HASH

    @JvmField
    val setModifier = NodeSetters.SET_MODIFIER
}

/** Compose's Updater (the paywall's). */
object ComposeUtil {
    @JvmStatic
    fun set(setter: NodeSetter, composer: RuntimeComposer, value: Any?) = Updater.set(setter, composer, value)

    /**
     * The hash comes before the setter here, unlike set. As with set, it is applied only when the
     * node is new or the hash differs from the one stored in this slot.
     */
    @JvmStatic
    fun updateKeyHash(composer: RuntimeComposer, hash: Int, setter: NodeSetter) = Updater.set(setter, composer, hash)

    /**
     * This runs on every composition, with no comparison and no slot of its own.
     */
    @JvmStatic
    fun reconcile(composer: RuntimeComposer, updater: NodeUpdater) = Updater.update(composer, updater)

    /** Modifier.clickable(enabled, onClickLabel, onClick); defaults bit 0: enabled defaulted (true), bit 1: no label. */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit, defaults: Int): Modifier =
        modifier.clickable(enabled || defaults and 1 != 0, onClickLabel, onClick = onClick)
}

object BranchErrors {
    @JvmStatic
    fun noBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}

object Paddings {
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /** PaddingValues(horizontal, vertical); defaults bit 0: horizontal defaulted (0). */
    @JvmStatic
    fun paddingValues(horizontal: Float, vertical: Float, defaults: Int): PaddingValues =
        PaddingValues(if (defaults and 1 != 0) 0.dp else horizontal.dp, vertical.dp)
}

object LazyLists {
    /** LazyColumn(modifier, contentPadding, verticalArrangement, content); the nulls and false are its defaults. */
    @JvmStatic
    fun column(
        modifier: Modifier?, state: Any?, contentPadding: PaddingValues, verticalArrangement: Arrangement.Vertical, horizontalAlignment: Any?,
        flingBehavior: Any?, reverseLayout: Boolean, overscrollEffect: Any?, content: (Any?) -> Any?, composer: RuntimeComposer, changed: Int, defaults: Int,
    ) = composer.render {
        // At runtime a function with a receiver is the same as one taking the receiver as its
        // first argument, so a (LazyListScope) -> Unit such as AppListItems fits this cast. A
        // block of any other shape fails only when the list calls it.
        LazyColumn(modifier ?: Modifier, contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = content as LazyListScope.() -> Unit)
    }
}

/** Kind 29: one card per app of the loaded catalog; its click hands the app to onAppClick. */
class AppListItems(private val kind: Int, private val state: AppsLoaded, private val onAppClick: ((Any?) -> Any?)?) : (LazyListScope) -> Unit {
    /**
     * Items have no key, so rows keep their state by position: a reorder hands a card's remembered
     * state to whichever app lands at its index. changed 0 leaves itemCard to compare every
     * argument itself. A null onAppClick makes the card's click do nothing.
     */
    override fun invoke(scope: LazyListScope) = scope.items(state.apps) { app ->
        CatalogScreens.itemCard(app, { onAppClick?.invoke(app) }, null, ComposeRecomposer.of(currentComposer), 0)
    }
}

/** Kind 0: an app card's content: name, description, rating and downloads, and the install button. */
class CardContent(private val kind: Int, private val item: AppInfo, private val onClick: () -> Unit) : (ColumnScope, RuntimeComposer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: RuntimeComposer, changed: Int) = composer.render {
        Text(item.name, Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp), style = MaterialTheme.typography.titleMedium)
        Text(item.description, Modifier.padding(horizontal = 16.dp))
        // Both values go through toString, with two spaces between them: 4.5 and 1000 read "★ 4.5
        // 1000".
        Text("★ " + item.rating + "  " + item.downloads, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
        TextButton(onClick, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.install)) }
    }
}

object ResourceText {
    @JvmStatic
    fun stringResource(id: Int, composer: RuntimeComposer): String = composer.catalogValue { stringResource(id) }
}

/** Material 3 Text for a text that may be absent (Texts.text). */
object TextComponents {
    /**
     * A null text shows as an empty one instead of failing; every other argument goes on
     * unchanged.
     */
    @JvmStatic
    fun text(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: androidx.compose.ui.text.font.FontWeight?, letterSpacing: Long,
        textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyling?, composer: RuntimeComposer, changed: Int, changed1: Int, defaults: Int,
    ) = Texts.text(
        text.orEmpty(), modifier, color, fontSize, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap, maxLines, minLines,
        style, composer, changed, changed1, defaults,
    )
}

object Shapes {
    @JvmStatic
    fun rounded(radius: Float): RoundedCornerShape = RoundedShapes.rounded(radius)
}

/** Compose's rememberComposableLambda and the card colours, in the composition of the composer given. */
object LambdaMemo {
    /** A composable lambda kept in a value of its own (Compose's composableLambdaInstance). */
    @JvmStatic
    fun instance(key: Int, tracked: Boolean, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)

    /**
     * The lambda object lives in this call site's slot and gets the new block on each call.
     * tracked is always true, so a changed block recomposes the places that invoked it. instance,
     * by contrast, makes a new object on every call, so its result must be kept in a field, as
     * SharedSingletons does.
     */
    @JvmStatic
    fun rememberComposableLambda(key: Int, block: Any, composer: RuntimeComposer): ComposableLambda =
        composer.catalogValue { runtimeRememberComposableLambda(key, true, block) }

    /**
     * container holds Compose's packed colour bits, as Colors.fromArgb and ColorPalette give them,
     * not an ARGB int. toULong only reinterprets those bits.
     */
    @JvmStatic
    fun cardColors(container: Long, composer: RuntimeComposer): CardColors =
        composer.catalogValue {
            // The same colours when the card itself takes no click (its button does).
            val color = Color(container.toULong())
            CardDefaults.cardColors(containerColor = color, disabledContainerColor = color, disabledContentColor = contentColorFor(color))
        }
}

object LayoutComponents {
    @JvmStatic
    fun invalidApplier(): Nothing = ComposeErrors.invalidApplier()

    /** A tab row of the tabs' titles and icons, and the chosen tab's content, given the tab's rows. */
    @JvmStatic
    fun tabbedContent(tabs: CategoryTabs, modifier: Modifier?, composer: RuntimeComposer, changed: Int) = composer.render {
        // The chosen tab is saved as an index, so it survives recreation of the activity.
        var selected by rememberSaveable { mutableIntStateOf(0) }
        Column(modifier ?: Modifier) {
            // A null tab fails here with IllegalArgumentException, even though CategoryTabs' type
            // allows one.
            val shown = tabs.tabs.requireNoNulls()
            ScrollableTabRow(selected, edgePadding = 0.dp) {
                shown.forEachIndexed { index, tab ->
                    Tab(selected == index, { selected = index }, text = { tab.title.invoke(currentComposer, 0) }, icon = { Icon(tab.icon.vector, null) })
                }
            }
            // The saved index is used as is. The list must hold at least selected + 1 tabs, which
            // means at least one on first show.
            val tab = shown[selected]
            // A different key per tab gives each tab's content its own group. Switching tabs drops
            // the old content's remembered state, scroll position included, rather than handing it
            // to the new one.
            key(tab.key) { tab.content.invoke(tab.items, currentComposer, 0) }
        }
    }

    /** Material 3 Card(onClick, modifier, enabled, shape, colors, elevation, border, content); a null elevation is the default. */
    @JvmStatic
    fun card(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: RoundedCornerShape, colors: CardColors, elevation: Any?, border: Any?,
        content: ComposableLambda, composer: RuntimeComposer, changed: Int,
    ) = composer.render {
        // The card passes its ColumnScope as the content's first argument, the shape
        // CardContent.invoke expects. Elevation and border are not used.
        Card(onClick, modifier, enabled, shape, colors) { content.invoke(this, currentComposer, 0) }
    }
}

// ---- the sound catalogue (CatalogScreens.categoryTabs, categoryListItem) ----

/** An animated float under the name the purchase acknowledger's collector casts to. */
typealias AnimatedFloat = Animatable<Float, AnimationVector1D>

/** What the catalogue lists (a ringtone): its id, title and whether it can be picked. */
interface ItemEntry {
    val id: String
    val title: String
    val enabled: Boolean
}

/** One catalogue row: the entry, whether it is chosen, its Pro mark ([flag]) and its preview's progress ([flow]: playing or not). */
data class ItemState(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val enabled: Boolean,
    @JvmField val isSelected: Boolean,
    @JvmField val flag: Boolean,
    @JvmField val extras: List<*>?,
    @JvmField val flow: Flow<Any?>,
)

data class ItemKey(@JvmField val id: String)

/** The catalogue's three lists: the user's sounds, the free and the premium ones. */
data class CategoryCatalog(
    @JvmField val userItems: List<ItemState>,
    @JvmField val freeItems: List<ItemState>,
    @JvmField val premiumItems: List<ItemState>,
)

/** A tab: its key, title and icon, its rows and the content that shows them. */
class CategoryTab(
    @JvmField val key: String,
    @JvmField val title: ComposableLambda,
    @JvmField val icon: VectorIcon,
    @JvmField val items: List<ItemState>,
    @JvmField val content: ComposableLambda,
)

/**
 * The list is nullable in type, but tabbedContent rejects one that holds a null.
 */
class CategoryTabs(@JvmField val tabs: List<CategoryTab?>)

object EmptyListHolder {
    @JvmField
    val INSTANCE: List<Any?> = emptyList()
}

object DefaultCallbacks {
    /** A row without a preview: its progress is never on. */
    @JvmField
    val itemFlow: (Any?) -> Any? = { flowOf(false) }
}

object ArrayLists {
    @JvmStatic
    fun <T> asList(array: Array<T>): List<T> = array.asList()
}

/** Kind 1: the user tab's title, with the button that imports a sound. */
class TabTitle(private val kind: Int, private val onAction: () -> Unit) : (RuntimeComposer, Int) -> Unit {
    /**
     * The add icon takes its own clicks, so tapping it runs onAction without choosing the tab.
     * Taps elsewhere on the title choose the tab.
     */
    override fun invoke(composer: RuntimeComposer, changed: Int) = composer.render {
        Row(verticalAlignment = UiAlignment.CenterVertically) {
            Text(stringResource(R.string.user_sounds))
            Icon(Icons.Filled.Add, stringResource(R.string.more_sounds), Modifier.padding(start = 4.dp).size(18.dp).clickable(onClick = onAction))
        }
    }
}

/** The tabs' icons and the free and premium tabs' titles. */
object SharedSingletons {
    @JvmField
    val userTabIcon = VectorIcon(Icons.Filled.Person)

    @JvmField
    val freeTabIcon = VectorIcon(Icons.Filled.List)

    @JvmField
    val premiumTabIcon = VectorIcon(Icons.Filled.Star)

    /**
     * These are declared before the fields that wrap them. An object's properties are set in
     * order, so a later declaration would still be null when composableLambdaInstance reads it.
     */
    private val free: @Composable () -> Unit = { Text(stringResource(R.string.free_sounds)) }

    private val premium: @Composable () -> Unit = { Text(stringResource(R.string.premium_sounds)) }

    /**
     * The keys are fixed and must differ from each other. tracked is false since the block never
     * changes.
     */
    @JvmField
    val freeTabTitle: ComposableLambda = composableLambdaInstance(-1_866_134_502, false, free)

    @JvmField
    val premiumTabTitle: ComposableLambda = composableLambdaInstance(-1_866_134_503, false, premium)
}

@Composable
private fun ItemList(items: List<ItemState>, row: @Composable (ItemState) -> Unit) {
    // Rows are keyed by id, so ids must be unique within one list; LazyColumn throws on a repeated
    // key.
    LazyColumn(Modifier.fillMaxSize()) { items(items, key = { it.id }) { row(it) } }
}

/** Kind 4: the user tab's rows, with preview (onToggle) and delete (onAction: the row and its position). */
class UserTabContent(
    private val selectedId: String?, private val onSelect: (Any?) -> Any?, private val onToggle: (Any?) -> Any?, private val onAction: (Any?, Any?) -> Any?,
    private val kind: Int,
) : (Any?, RuntimeComposer, Int) -> Unit {
    override fun invoke(items: Any?, composer: RuntimeComposer, changed: Int) = composer.render {
        val list = items as List<ItemState>
        // indexOf runs when the action fires, not while drawing. ItemState is a data class, so
        // indexOf finds the first equal row, which is this one while ids are unique.
        ItemList(list) { item ->
            CatalogScreens.categoryListItem(
                item, selectedId, onSelect, onToggle, { onAction(item, list.indexOf(item)) }, ComposeRecomposer.of(currentComposer), 0, 0,
            )
        }
    }
}

/** Kinds 0 and 1: the free and the premium tab's rows (no preview, no actions). */
class CatalogTabContent(private val selectedId: String?, private val onSelect: (Any?) -> Any?, private val kind: Int) : (Any?, RuntimeComposer, Int) -> Unit {
    override fun invoke(items: Any?, composer: RuntimeComposer, changed: Int) = composer.render {
        // Mask 0x18 sets bits 3 and 4, marking the fourth and fifth parameters, onToggle and
        // onAction, as defaulted; both are passed as null.
        ItemList(items as List<ItemState>) { item ->
            CatalogScreens.categoryListItem(item, selectedId, onSelect, null, null, ComposeRecomposer.of(currentComposer), 0, 0x18)
        }
    }
}

/** Composes CatalogScreens.categoryTabs again. */
class CategoryTabsRestart(
    private val catalog: CategoryCatalog, private val selectedId: String?, private val onSelect: (Any?) -> Any?, private val onTitleAction: () -> Unit,
    private val onToggle: (Any?) -> Any?, private val onAction: (Any?, Any?) -> Any?, private val modifier: Modifier?, private val changed: Int,
) : (RuntimeComposer, Int) -> Unit {
    /**
     * The force bit is set as above; the catalog, callbacks and modifier are replayed as captured.
     */
    override fun invoke(composer: RuntimeComposer, ignored: Int) = CatalogScreens.categoryTabs(
        catalog, selectedId, onSelect, onTitleAction, onToggle, onAction, modifier, ComposeRecomposer.of(composer), changed or 1,
    )
}

/** Composes CatalogScreens.categoryListItem again. */
class ItemRestartBlock(
    private val item: ItemState?, private val selectedId: String?, private val onSelect: ((Any?) -> Any?)?, private val onToggle: ((Any?) -> Any?)?,
    private val onAction: (() -> Unit)?, private val changed: Int, private val defaults: Int,
) : (RuntimeComposer, Int) -> Unit {
    /**
     * defaults goes on unchanged, so a parameter defaulted on the first call stays defaulted when
     * the row composes again.
     */
    override fun invoke(composer: RuntimeComposer, ignored: Int) =
        CatalogScreens.categoryListItem(item, selectedId, onSelect, onToggle, onAction, ComposeRecomposer.of(composer), changed or 1, defaults)
}

/** Kind 1: a row's click hands its item to onSelect. */
class ItemClick(private val onSelect: ((Any?) -> Any?)?, private val item: ItemState?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // With no onSelect, the click does nothing.
        onSelect?.invoke(item)
    }
}

/** Sets a node's content description (kind 16: a catalogue row). */
class ContentDescriptionSetter(private val description: String?, private val kind: Int) : (Any?) -> Any? {
    /**
     * The receiver must be the SemanticsPropertyReceiver that SemanticsModifiers.semantics passes.
     * A null description becomes an empty one.
     */
    override fun invoke(receiver: Any?) {
        (receiver as SemanticsPropertyReceiver).contentDescription = description.orEmpty()
    }
}

/** Kind 3: a row's headline text. */
class TextLambda(private val text: String?, private val kind: Int) : (RuntimeComposer, Int) -> Unit {
    override fun invoke(composer: RuntimeComposer, changed: Int) = composer.render { Text(text.orEmpty()) }
}

/** Kind 22: a row's supporting content, the Pro mark of a premium sound. */
class ItemSupporting(private val kind: Int, private val item: ItemState) : (RuntimeComposer, Int) -> Unit {
    override fun invoke(composer: RuntimeComposer, changed: Int) = composer.render {
        // The star reuses the premium tab's title as its description; without the Pro mark nothing
        // is drawn.
        if (item.flag) Icon(Icons.Filled.Star, stringResource(R.string.premium_sounds), tint = MaterialTheme.colorScheme.primary)
    }
}

/** Kind 2: a row's leading mark, whether it is the chosen sound. */
class SelectionIndicator(private val selected: Boolean, private val kind: Int) : (RuntimeComposer, Int) -> Unit {
    /**
     * With onClick null, the button draws the state and takes no clicks, which go to the row
     * instead.
     */
    override fun invoke(composer: RuntimeComposer, changed: Int) = composer.render { RadioButton(selected, null) }
}

/** A row's trailing buttons: the preview (a spinner while it plays, scaled by the toggle animation) and the delete action. */
class ItemTrailing(
    private val action: (() -> Unit)?, private val toggle: ((Any?) -> Any?)?, private val scale: Animatable<Float, AnimationVector1D>, private val expanded: MutableState<Any?>,
    private val progress: State<Any?>, private val item: ItemState,
) : (RuntimeComposer, Int) -> Unit {
    override fun invoke(composer: RuntimeComposer, changed: Int) = composer.render {
        val title = ItemDescriptions.describe(item, currentComposer)
        Row(verticalAlignment = UiAlignment.CenterVertically) {
            // With no toggle there is no preview button at all.
            if (toggle != null) {
                // The button scales to 1.2 while playing (see ToggleAnimationEffect). progress is
                // compared with == true, so null or any non-Boolean value counts as not playing.
                IconButton({ toggle(item) }, Modifier.scale(scale.value)) {
                    if (progress.value == true) CircularProgressIndicator(Modifier.size(24.dp)) else Icon(Icons.Filled.PlayArrow, "play $title")
                }
            }
            if (action != null) IconButton(action) { Icon(Icons.Filled.Delete, "delete $title") }
        }
    }
}

/** When a row's preview starts or stops: the play button grows while it plays and shrinks back after. */
class ToggleAnimationEffect(
    private val pressed: MutableState<Any?>, private val progress: State<Any?>, private val expanded: MutableState<Any?>, private val scale: Animatable<Float, AnimationVector1D>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The target is 1.2 while playing and 1 otherwise. A restart part-way cancels this
        // animateTo, which leaves the value where it stopped; the next call animates on from
        // there.
        scale.animateTo(if (progress.value == true) 1.2f else 1f)
    }
}

object ItemDescriptions {
    /** A row's title: a built-in sound's by its string, a user one's as stored. */
    @JvmStatic
    fun describe(item: ItemState, composer: RuntimeComposer): String = composer.catalogValue { ringtoneTitle(item.id, item.title) }
}

/**
 * This is kept as Compose's packed colour bits, the form that cardColors and ListItemStyles.colors
 * turn back into a Color.
 */
object ColorPalette {
    /** No fill of its own: the row shows the surface beneath (and its elevation's tint). */
    @JvmField
    val background: Long = Color.Transparent.value.toLong()
}

object ListItemStyles {
    @JvmStatic
    fun colors(container: Long, composer: RuntimeComposer): ListItemColors =
        composer.catalogValue { ListItemDefaults.colors(containerColor = Color(container.toULong())) }
}

object ListItems {
    /** Material 3 ListItem(headline, modifier, supporting, leading, trailing, colors, tonalElevation); the overline is its default. */
    @JvmStatic
    fun listItem(
        headline: ComposableLambda, modifier: Modifier, supporting: ComposableLambda, leading: ComposableLambda, trailing: ComposableLambda,
        colors: ListItemColors, elevation: Float, composer: RuntimeComposer, changed: Int, defaults: Int,
    ) = composer.render {
        ListItem(
            { headline.invoke(currentComposer, 0) }, modifier, supportingContent = { supporting.invoke(currentComposer, 0) },
            leadingContent = { leading.invoke(currentComposer, 0) }, trailingContent = { trailing.invoke(currentComposer, 0) },
            colors = colors, tonalElevation = elevation.dp,
        )
    }
}

object SemanticsModifiers {
    /**
     * The property block gets the receiver as its argument, which ContentDescriptionSetter casts
     * back.
     */
    @JvmStatic
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: (Any?) -> Any?): Modifier =
        modifier.semantics(mergeDescendants) { properties(this) }
}

object Effects {
    /** LaunchedEffect(key) running [block] (a suspend block on the effect's scope). */
    @JvmStatic
    fun launchedEffect(block: (Any?, Any?) -> Any?, composer: RuntimeComposer, key: Any?) = composer.render {
        // The effect restarts, cancelling the running block, only when key differs from the last
        // composition's; a new block under the same key is not run. block must be a suspend
        // (CoroutineScope) -> Unit such as ToggleAnimationEffect.
        LaunchedEffect(key) { (block as suspend (CoroutineScope) -> Unit).invoke(this) }
    }
}
