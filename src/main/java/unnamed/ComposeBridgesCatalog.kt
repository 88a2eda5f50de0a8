@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer as RuntimeComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda as runtimeRememberComposableLambda
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

// The more-apps screen and the sound catalogue (CatalogScreens) call Compose under these names, in
// the shape of compiled composables. Each hands on to the real piece, or to the bridge of the same
// thing that the other screens use (ComposeBridges*.kt).

/** Runs a composable [content] that returns a value, in the composition of [composer]. */
private fun <T> RuntimeComposer.catalogValue(content: @Composable () -> T): T =
    (content as (RuntimeComposer, Int) -> T).invoke(ComposeRecomposer.unwrap(this), 0)

typealias UiModifier = Modifier
typealias Action = () -> Unit
typealias ValueCallback = (Any?) -> Any?
typealias ValueFlow = Flow<Any?>

/** An app of the more-apps catalog, shown as a card. */
typealias CardItem = AppInfo

/** The alignment lambda of a spaced arrangement (kind 16: the rest at the top). */
typealias SharedOps = AlignmentLambda

typealias TextAlignment = TextAlign

/** The restart block of a composable's group: Compose calls it to compose the group again. */
var ScopeUpdateScope.block: Any?
    get() = null
    set(value) = updateScope(value as (RuntimeComposer, Int) -> Unit)

/**
 * Composes CatalogScreens.appsContent (after its repository), appsState (after its state) or
 * itemCard (changed, 1, the item, onClick, the modifier) again.
 */
class RestartBlock private constructor(private val args: Array<out Any?>) : (RuntimeComposer, Int) -> Unit {
    constructor(first: Any?, onClick: Any?, onBack: Any?, changed: Int) : this(arrayOf(first, onClick, onBack, changed))

    constructor(changed: Int, kind: Int, item: Any?, onClick: Any?, modifier: Any?) : this(arrayOf(item, onClick, modifier, changed, kind))

    override fun invoke(composer: RuntimeComposer, ignored: Int) {
        val c = ComposeRecomposer.of(composer)
        val changed = (args[3] as Int) or 1
        when (val first = args[0]) {
            is AppsRepository -> CatalogScreens.appsContent(first, args[1] as ValueCallback, args[2] as Action, c, changed)
            is CardItem -> CatalogScreens.itemCard(first, args[1] as Action, args[2] as Modifier?, c, changed)
            else -> CatalogScreens.appsState(first as AppsState?, args[1] as ValueCallback?, args[2] as Action?, c, changed)
        }
    }
}

/** Composes CatalogScreens.appsScreen again. */
class ScopeBlock(private val onAppClick: ValueCallback, private val onBack: Action, private val modifier: Modifier?, private val changed: Int) :
    (RuntimeComposer, Int) -> Unit {
    override fun invoke(composer: RuntimeComposer, ignored: Int) =
        CatalogScreens.appsScreen(onAppClick, onBack, modifier, ComposeRecomposer.of(composer), changed or 1)
}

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

object StateHelpers {
    /** The flow's latest value as state, [initial] until it emits. */
    @JvmStatic
    fun produceState(flow: ValueFlow, initial: Any?, composer: RuntimeComposer, changed: Int): State<Any?> =
        composer.catalogValue { flow.collectAsState(initial) }
}

object BackHandling {
    /** BackHandler(enabled, onBack); defaults bit 0: enabled defaulted (true). */
    @JvmStatic
    fun handler(enabled: Boolean, onBack: Action?, composer: RuntimeComposer, changed: Int, defaults: Int) = composer.render {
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

    @JvmField
    val applyPending = NodeSetters.UPDATE_KEY_HASH

    @JvmField
    val setModifier = NodeSetters.SET_MODIFIER
}

/** Compose's Updater (the paywall's). */
object ComposeUtil {
    @JvmStatic
    fun set(setter: NodeSetter, composer: RuntimeComposer, value: Any?) = Updater.set(setter, composer, value)

    @JvmStatic
    fun updateKeyHash(composer: RuntimeComposer, hash: Int, setter: NodeSetter) = Updater.set(setter, composer, hash)

    @JvmStatic
    fun reconcile(composer: RuntimeComposer, updater: NodeUpdater) = Updater.update(composer, updater)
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
        flingBehavior: Any?, reverseLayout: Boolean, overscrollEffect: Any?, content: ValueCallback, composer: RuntimeComposer, changed: Int, defaults: Int,
    ) = composer.render {
        LazyColumn(modifier ?: Modifier, contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = content as LazyListScope.() -> Unit)
    }
}

/** Kind 29: one card per app of the loaded catalog; its click hands the app to onAppClick. */
class AppListItems(private val kind: Int, private val state: AppsLoaded, private val onAppClick: ValueCallback?) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.items(state.apps) { app ->
        CatalogScreens.itemCard(app, { onAppClick?.invoke(app) }, null, ComposeRecomposer.of(currentComposer), 0)
    }
}

/** Kind 0: an app card's content: name, description, rating and downloads, and the install button. */
class CardContent(private val kind: Int, private val item: CardItem, private val onClick: Action) : (ColumnScope, RuntimeComposer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: RuntimeComposer, changed: Int) = composer.render {
        Text(item.name, Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp), style = MaterialTheme.typography.titleMedium)
        Text(item.description, Modifier.padding(horizontal = 16.dp))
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
    @JvmStatic
    fun rememberComposableLambda(key: Int, block: Any, composer: RuntimeComposer): ComposableLambda =
        composer.catalogValue { runtimeRememberComposableLambda(key, true, block) }

    @JvmStatic
    fun cardColors(container: Long, composer: RuntimeComposer): CardColors =
        composer.catalogValue { CardDefaults.cardColors(containerColor = Color(container.toULong())) }
}

object LayoutComponents {
    @JvmStatic
    fun invalidApplier(): Nothing = ComposeErrors.invalidApplier()

    /** Material 3 Card(onClick, modifier, enabled, shape, colors, elevation, border, content); a null elevation is the default. */
    @JvmStatic
    fun card(
        onClick: Action, modifier: Modifier, enabled: Boolean, shape: RoundedCornerShape, colors: CardColors, elevation: Any?, border: Any?,
        content: ComposableLambda, composer: RuntimeComposer, changed: Int,
    ) = composer.render {
        Card(onClick, modifier, enabled, shape, colors) { content.invoke(this, currentComposer, 0) }
    }
}
