@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat as animateInfiniteFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer as RuntimeComposer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.updateChangedFlags as runtimeUpdateChangedFlags
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as UiColor
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight as UiFontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.velrara.zozulya.R
import unnamed.compose.Color

// The paywall's lambdas (PaywallLambda) call Compose under these names, in the shape of compiled
// composables: their arguments, then the composer, the changed flags and (where the name has
// defaults) the defaults mask. Each hands on to the real Compose piece.

/** Runs a composable [content] that returns a value, in the composition of [composer]. */
private fun <T> RuntimeComposer.value(content: @Composable () -> T): T =
    (content as (RuntimeComposer, Int) -> T).invoke(ComposeRecomposer.unwrap(this), 0)

/**
 * Bit n of a defaults mask marks parameter n as defaulted. For example, mask 6 (0b110) gives true
 * for bits 1 and 2 and false for bit 0.
 */
private fun Int.defaulted(bit: Int) = this and (1 shl bit) != 0

/** Compose's empty slot mark under the app's name (the paywall's composer reads it so). */
class EmptyMarker internal constructor() : EmptySentinel() {
    override fun toString() = "Empty"
}

/**
 * This is a new instance, a different object from Compose's Composer.Empty
 * (ComposerConstants.EMPTY).
 */
object Remember {
    @JvmField
    val EMPTY = EmptyMarker()
}

/** A composition-local map under the name the paywall's composer hands out. */
class LocalMap(@JvmField val map: CompositionLocalMap)

object Sizing {
    @JvmField
    val FILL_MAX_WIDTH: Modifier = Modifier.fillMaxWidth()

    @JvmField
    val FILL_MAX_HEIGHT: Modifier = Modifier.fillMaxHeight()

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
}

/**
 * In rememberScrollState, the initial position applies only on first composition; after that, and
 * after recreation, the saved position wins.
 */
object ComposeUtils {
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier = modifier.verticalScroll(state, enabled)

    /** rememberScrollState with its defaults mask (bit 0: the initial position defaulted). */
    @JvmStatic
    fun rememberScrollState(initial: Int, defaults: Int, composer: RuntimeComposer): ScrollState =
        composer.value { rememberScrollState(if (defaults.defaulted(0)) 0 else initial) }

    /**
     * This expands composed modifiers against this composer, which an emitted node needs before
     * SET_MODIFIER is applied.
     */
    @JvmStatic
    fun materializeModifier(composer: RuntimeComposer, modifier: Modifier): Modifier = ComposeRecomposer.unwrap(composer).materialize(modifier)
}

/** The paywall's colours, packed, from the Material theme. */
class PaywallColors(
    @JvmField val gradientStart: Long,
    @JvmField val gradientEnd: Long,
    @JvmField val primaryText: Long,
    @JvmField val secondaryText: Long,
)

class PaywallTypography(@JvmField val title: TextStyle, @JvmField val body: TextStyle, @JvmField val caption: TextStyle)

/** The theme values the paywall reads: its colours and text styles, from MaterialTheme. */
object UiHelpers {
    /**
     * The colours are read on every call, not remembered, so a theme change shows on the next
     * composition. They are stored as packed bits (value.toLong()), not as ARGB.
     */
    @JvmStatic
    fun colorScheme(composer: RuntimeComposer): PaywallColors = composer.value {
        val scheme = MaterialTheme.colorScheme
        PaywallColors(
            scheme.primaryContainer.value.toLong(), scheme.surface.value.toLong(),
            scheme.onSurface.value.toLong(), scheme.onSurfaceVariant.value.toLong(),
        )
    }

    @JvmStatic
    fun typography(composer: RuntimeComposer): PaywallTypography = composer.value {
        val type = MaterialTheme.typography
        PaywallTypography(TextStyle(type.headlineSmall), TextStyle(type.bodyMedium), TextStyle(type.bodySmall))
    }
}

object Brushes {
    /**
     * Every item must be an unnamed.compose.Color. Colours run top to bottom, and a gradient needs
     * at least two.
     */
    @JvmStatic
    fun verticalGradient(colors: List<*>): Brush = Brush.verticalGradient(colors.map { UiColor((it as Color).value.toULong()) })
}

object Lists {
    @JvmStatic
    fun listOf(items: Array<*>): List<*> = items.toList()
}

object ShapeDefaults {
    @JvmField
    val RECTANGLE: Shape = RectangleShape
}

/** Modifier.background with a brush (or, without one, a colour) in a shape; the last argument is the defaults mask. */
class BackgroundElement(color: Long, brush: Brush?, shape: Shape, defaults: Int) :
    Modifier by (if (brush != null) Modifier.background(brush, shape) else Modifier.background(UiColor(color.toULong()), shape))

/** An alignment (horizontal, vertical or two-dimensional) under the one name the paywall keeps them by. */
open class Alignment(@JvmField val value: Any)

object Alignments {
    @JvmField
    val CENTER_HORIZONTALLY = Alignment(UiAlignment.CenterHorizontally)

    @JvmField
    val START = Alignment(UiAlignment.Start)

    @JvmField
    val CENTER = Alignment(UiAlignment.Center)

    /**
     * This is the same object as START.
     */
    @JvmField
    val start = START

    @JvmField
    val centerVertically = VerticalAlignment(UiAlignment.CenterVertically)
}

object Arrangements {
    @JvmField
    val TOP: Arrangement.Vertical = Arrangement.Top

    @JvmField
    val spaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
}

/** A Column's measure policy. */
class ColumnMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy

/**
 * alignment.value must be horizontal (CENTER_HORIZONTALLY or START); CENTER fails the cast.
 */
object Columns {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment, composer: RuntimeComposer, changed: Int): ColumnMeasurePolicy =
        composer.value { ColumnMeasurePolicy(columnMeasurePolicy(arrangement, alignment.value as UiAlignment.Horizontal)) }

    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment, composer: RuntimeComposer, changed: Int): ColumnMeasurePolicy =
        columnMeasurePolicy(arrangement, alignment, composer, changed)
}

/**
 * Here alignment.value must be two-dimensional (CENTER, topStart); a horizontal one fails the
 * cast.
 */
object Boxes {
    @JvmStatic
    fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment.value as UiAlignment, propagateMinConstraints)
}

/** The layout node factory a node is emitted with. */
class NodeFactory(factory: () -> Any) : () -> Any by factory

/** Sets one value on a layout node (the node, the value). */
class NodeSetter(@JvmField val block: Function2<Any?, Any?, Unit>)

/** A change a layout node gets after its values are set. */
open class NodeUpdater(@JvmField val block: (Any?) -> Unit)

/** The layout node's factory and setters (ComposeUiNode's). */
object NodeSetters {
    @JvmField
    val CONSTRUCTOR = NodeFactory(ComposeUiNode.Constructor as () -> Any)

    /**
     * ComposeUiNode's setters take the node as receiver. At runtime they take it as the first
     * argument, which these Function2 casts rely on.
     */
    @JvmField
    val SET_MEASURE_POLICY = NodeSetter(ComposeUiNode.SetMeasurePolicy as Function2<Any?, Any?, Unit>)

    @JvmField
    val SET_LOCALS = NodeSetter(ComposeUiNode.SetResolvedCompositionLocals as Function2<Any?, Any?, Unit>)

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @JvmField
    val SET_KEY_HASH = NodeSetter(ComposeUiNode.SetCompositeKeyHash as Function2<Any?, Any?, Unit>)

    @JvmField
    val SET_MODIFIER = NodeSetter(ComposeUiNode.SetModifier as Function2<Any?, Any?, Unit>)

    /** Compose 1.7 sets the key hash in full through SET_KEY_HASH; nothing is left to update after it. */
    @JvmField
    val UPDATE_KEY_HASH: NodeUpdater = NodeKeyHashAction { }
}

/** Compose's Updater: a node's value is applied when the node is new or the value changed. */
object Updater {
    @JvmStatic
    fun set(setter: NodeSetter, composer: RuntimeComposer, value: Any?) {
        val real = ComposeRecomposer.unwrap(composer)
        // A LocalMap is unwrapped so both the stored value and the setter see the
        // CompositionLocalMap itself.
        val v = if (value is LocalMap) value.map else value
        // This mirrors Compose's Updater.set. Each call uses one slot, so a node must make the
        // same set calls in the same order on every composition. A value equal to the stored one
        // is not applied again; a key hash of 42 twice runs the setter once. While inserting,
        // rememberedValue is never read and the value is always applied.
        if (real.inserting || real.rememberedValue() != v) {
            real.updateRememberedValue(v)
            // The setter is queued: it runs on the node when the composer's changes are applied,
            // not during this call.
            real.apply<Any?, Any?>(v) { setter.block(this, it) }
        }
    }

    @JvmStatic
    fun update(composer: RuntimeComposer, updater: NodeUpdater) {
        // This uses no slot and makes no comparison, so the block is queued on every composition.
        ComposeRecomposer.unwrap(composer).apply<Unit, Any?>(Unit) { updater.block(this) }
    }
}

object Helpers {
    @JvmStatic
    fun setKeyHash(hash: Int, composer: RuntimeComposer, setter: NodeSetter, updateComposer: RuntimeComposer, updater: NodeUpdater) {
        // set goes through composer's slot and comparison; the update then always goes to
        // updateComposer.
        Updater.set(setter, composer, hash)
        Updater.update(updateComposer, updater)
    }
}

object ComposeErrors {
    @JvmStatic
    fun invalidApplier(): Nothing = throw IllegalStateException("Invalid applier")
}

object Animations {
    /**
     * This is not remembered: each call makes a new Animatable, so the caller must keep it across
     * compositions.
     */
    @JvmStatic
    fun animatable(initial: Float): Animatable<Float, AnimationVector1D> = Animatable(initial)

    /** animateFloatAsState(target, spec); the third argument (the finished listener) is not given by the paywall. */
    @JvmStatic
    fun animateFloatAsState(target: Float, spec: AnimationSpec<Float>, finishedListener: Any?, composer: RuntimeComposer, changed: Int, defaults: Int): State<Float> =
        composer.value { animateFloatAsState(target, spec, label = "FloatAnimation") }
}

/**
 * In tween, bit 0 is not read and the duration is always taken as given. For example, tween(600,
 * 200, null, 6) is 600 ms with no delay and FastOutSlowInEasing. A null easing also falls back to
 * that easing without its bit.
 */
object AnimationSpecs {
    /** tween(duration, delay, easing); the last argument is the defaults mask (bit 1 delay, bit 2 easing). */
    @JvmStatic
    fun tween(durationMillis: Int, delayMillis: Int, easing: Easing?, defaults: Int): DurationBasedAnimationSpec<Float> =
        tween(durationMillis, if (defaults.defaulted(1)) 0 else delayMillis, if (defaults.defaulted(2) || easing == null) FastOutSlowInEasing else easing)

    /** A spec repeated forever, back and forth (the pulse between its two values). */
    @JvmStatic
    fun infiniteRepeatable(animation: DurationBasedAnimationSpec<Float>, defaults: Int): InfiniteRepeatableSpec<Float> =
        infiniteRepeatable(animation, RepeatMode.Reverse)
}

/** Modifier.align in a Column. */
class AlignElement(alignment: Alignment) : Modifier by alignedInColumn(alignment)

/**
 * Only a Column's layout reads this; placed elsewhere the alignment has no effect. The value must
 * be horizontal.
 */
private fun alignedInColumn(alignment: Alignment): Modifier = with(ColumnScopeInstance) { Modifier.align(alignment.value as UiAlignment.Horizontal) }

/** A graphics layer's block: kind 1 sets the layer's alpha from the state. */
class GraphicsLayerLambda(private val state: State<*>, private val kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // The state is read inside the layer block, so a change redraws the layer without
        // composing again. The state must hold a Float.
        scope.alpha = state.value as Float
    }
}

object Layers {
    @JvmStatic
    fun graphicsLayer(modifier: Modifier, block: Function1<GraphicsLayerScope, Unit>): Modifier = modifier.graphicsLayer(block)
}

object LayoutHelpers {
    /** padding(start, top, end, bottom); a defaulted side (mask bit) is 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier = modifier.padding(
        if (defaults.defaulted(0)) 0.dp else start.dp, if (defaults.defaulted(1)) 0.dp else top.dp,
        if (defaults.defaulted(2)) 0.dp else end.dp, if (defaults.defaulted(3)) 0.dp else bottom.dp,
    )

    @JvmStatic
    fun symmetricPadding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /**
     * A defaulted side is 0. For example, (8, 4, mask 1) gives 0 dp across and 4 dp up and down.
     */
    @JvmStatic
    fun symmetricPaddingDefaults(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(if (defaults.defaulted(0)) 0.dp else horizontal.dp, if (defaults.defaulted(1)) 0.dp else vertical.dp)

    /** Material 3 IconButton (onClick, modifier, enabled, colors, interactionSource, content); bit 2 of the mask: enabled defaulted. */
    @JvmStatic
    fun iconButton(
        onClick: Function0<Unit>, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?, content: ComposableLambda,
        composer: RuntimeComposer, changed: Int, defaults: Int,
    ) = composer.render {
        // With bit 2 set the button is enabled, whatever enabled says. colors and
        // interactionSource are not used.
        IconButton(onClick = onClick, modifier = modifier ?: Modifier, enabled = defaults.defaulted(2) || enabled) {
            content.invoke(currentComposer, 0)
        }
    }
}

/** The paywall's fixed composable contents: the close icon and the buy button's label. */
object ComposableSingletons {
    /**
     * These are declared before the fields below. The object's properties are set in order, and
     * these must not be null when composableLambdaInstance reads them.
     */
    private val closeIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, stringResource(R.string.close)) }
    private val buyLabel: @Composable () -> Unit = { Text(stringResource(R.string.get_pro)) }

    @JvmField
    val ICON_BUTTON_CONTENT: ComposableLambda = composableLambdaInstance(-1_017_060_001, false, closeIcon)

    @JvmField
    val BUTTON_CONTENT: ComposableLambda = composableLambdaInstance(-1_017_060_002, false, buyLabel)
}

/** Modifier.weight in a Column. */
object Weights {
    /**
     * Only a Column reads this. Compose requires a weight above zero and throws otherwise.
     */
    @JvmStatic
    fun weight(weight: Float): Modifier = with(ColumnScopeInstance) { Modifier.weight(weight) }
}

/** Material 3 Button, as ComposeResources.button hands it on. */
object FilledButtons {
    @JvmStatic
    fun button(
        onClick: Function0<Unit>, modifier: Modifier?, enabled: Boolean, shape: Shape, colors: ButtonColors, elevation: Any?,
        content: ComposableLambda, composer: RuntimeComposer,
    ) = composer.render {
        // Only a DefaultElevation gives the default button elevation; null or anything else gives
        // none.
        Button(
            onClick = onClick, modifier = modifier ?: Modifier, enabled = enabled, shape = shape, colors = colors,
            elevation = if (elevation is DefaultElevation) ButtonDefaults.buttonElevation() else null,
        ) { content.invoke(currentComposer, 0) }
    }
}

/** A text style under the name the paywall copies (the same holder as TextStyling). */
class TextStyle(style: androidx.compose.ui.text.TextStyle) : TextStyling(style) {
    /**
     * copy reads only mask bits 2 (font weight) and 7 (letter spacing). With bit 7 clear,
     * letterSpacing is a packed TextUnit as Units.em and Units.sp return, so Units.em(0.1) comes
     * back as 0.1.em. Colour, size, style, line height and alignment always keep the style's own
     * values.
     */
    companion object {
        /** style.copy(fontWeight, letterSpacing); the other arguments are defaulted by the paywall's masks. */
        @JvmStatic
        fun copy(
            style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, letterSpacing: Long, lineHeight: Long,
            textAlign: Any?, defaults: Int,
        ): TextStyle = TextStyle(
            style.style.copy(
                fontWeight = if (defaults.defaulted(2)) style.style.fontWeight else fontWeight?.weight,
                letterSpacing = if (defaults.defaulted(7)) style.style.letterSpacing else TextUnit(letterSpacing),
            ),
        )
    }
}

class FontWeight(@JvmField val weight: UiFontWeight) {
    companion object {
        @JvmField val NORMAL = FontWeight(UiFontWeight.Normal)
        @JvmField val BOLD = FontWeight(UiFontWeight.Bold)
        @JvmField val EXTRA_BOLD = FontWeight(UiFontWeight.ExtraBold)
    }
}

/** A text alignment by its Compose value (3: centre). */
class TextAlign(@JvmField val value: Int)

object Units {
    /**
     * packedValue holds the unit and the number in one Long, the form that TextStyle.copy and
     * SpanStyle unpack with TextUnit(...).
     */
    @JvmStatic
    fun em(value: Double): Long = value.em.packedValue

    @JvmStatic
    fun sp(value: Int): Long = value.sp.packedValue

    @JvmStatic
    fun widthFraction(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}

/** A span style: colour, font size and weight (the other arguments are defaulted by the mask, the last one). */
class SpanStyle(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?, fontFamily: Any?, fontFeatureSettings: String?,
    letterSpacing: Long, baselineShift: Any?, textGeometricTransform: Any?, localeList: Any?, background: Long, textDecoration: Any?,
    shadow: Any?, defaults: Int,
) {
    /**
     * Mask bits 0, 1 and 2 leave colour, size and weight unspecified, and the other arguments are
     * never read. A null fontWeight without its bit also leaves the weight unset.
     */
    @JvmField
    val style = androidx.compose.ui.text.SpanStyle(
        color = if (defaults.defaulted(0)) UiColor.Unspecified else UiColor(color.toULong()),
        fontSize = if (defaults.defaulted(1)) TextUnit.Unspecified else TextUnit(fontSize),
        fontWeight = if (defaults.defaulted(2)) null else fontWeight?.weight,
    )
}

/** AnnotatedString.Builder with its text as a field: styles are pushed at the text's end and popped there. */
class AnnotatedStringBuilder {
    /**
     * Callers append to text directly, and styles take their positions from its length.
     */
    @JvmField
    val text = StringBuilder()

    /**
     * An end of -1 marks a style that is still open.
     */
    private class Open(val style: androidx.compose.ui.text.SpanStyle, val start: Int, var end: Int = -1)

    private val styles = mutableListOf<Open>()

    fun pushStyle(style: SpanStyle): Int {
        // A style starts at the current text length, and the returned index is what pop takes. For
        // example, with text "Get ", a push gives index 0 starting at 4; after appending "Pro",
        // pop(0) gives the range 4..7.
        styles += Open(style.style, text.length)
        return styles.size - 1
    }

    /** Ends the style at [index] and every one pushed after it that is still open. */
    fun pop(index: Int) {
        // Styles already closed keep their end. The index must come from pushStyle; a negative one
        // throws.
        for (i in index until styles.size) if (styles[i].end < 0) styles[i].end = text.length
    }

    /**
     * A style that is never popped runs to the end of the text.
     */
    fun toAnnotatedString(): AnnotatedString = AnnotatedString(
        text.toString(),
        styles.map { AnnotatedString.Range(it.style, it.start, if (it.end < 0) text.length else it.end) },
    )
}

/** The paywall's feature list: the headline, then a row per feature (icon and text; the Pro ones in bold). */
object PaywallFeatures {
    @JvmStatic
    fun featureList(features: List<*>, headline: AnnotatedString, modifier: Modifier, composer: RuntimeComposer, changed: Int) = composer.render {
        Column(modifier.padding(horizontal = 32.dp)) {
            Text(headline, Modifier.padding(bottom = 8.dp))
            for (item in features) {
                // Each item must be a FeatureItem; any other type throws ClassCastException.
                val feature = item as FeatureItem
                Row(Modifier.padding(vertical = 4.dp), verticalAlignment = UiAlignment.CenterVertically) {
                    Icon(painterResource(feature.iconRes), contentDescription = null)
                    Spacer(Modifier.width(12.dp))
                    // A null weight keeps the text style's own weight, so only Pro features are
                    // bold.
                    Text(feature.text, fontWeight = if (feature.isPro) UiFontWeight.Bold else null)
                }
            }
        }
    }
}

object ProgressIndicators {
    /** CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap); mask bits 1, 3, 4: defaulted. */
    @JvmStatic
    fun circularProgressIndicator(
        modifier: Modifier, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
        composer: RuntimeComposer, changed: Int, defaults: Int,
    ) = composer.render {
        // Only colour follows its mask bit here. strokeWidth is used as given, so a defaulted
        // width still needs a real value (circular passes 4). trackColor, strokeCap and gapSize
        // are not used.
        CircularProgressIndicator(
            modifier = modifier,
            color = if (defaults.defaulted(1)) ProgressIndicatorDefaults.circularColor else UiColor(color.toULong()),
            strokeWidth = strokeWidth.dp,
        )
    }

    /** The same, with the modifier (bit 0) and the stroke width (bit 2) defaulted too. */
    @JvmStatic
    fun circular(
        modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
        composer: RuntimeComposer, changed: Int, defaults: Int,
    ) = circularProgressIndicator(
        modifier ?: Modifier, color, if (defaults.defaulted(2)) 4f else strokeWidth, trackColor, strokeCap, gapSize, composer, changed, defaults,
    )
}

/** An infinite transition's animated value. */
class TransitionAnimation(@JvmField val state: State<Float>)

object Transitions {
    @JvmStatic
    fun rememberInfiniteTransition(label: String, composer: RuntimeComposer, changed: Int): InfiniteTransition =
        composer.value { rememberInfiniteTransition(label) }

    /**
     * Reading the returned state's value recomposes its reader on each frame of the animation.
     * defaults is not read.
     */
    @JvmStatic
    fun animateFloat(
        transition: InfiniteTransition, initial: Float, target: Float, spec: InfiniteRepeatableSpec<Float>, label: String,
        composer: RuntimeComposer, changed: Int, defaults: Int,
    ): TransitionAnimation = composer.value { TransitionAnimation(transition.animateInfiniteFloat(initial, target, spec, label)) }
}

object UiStateManager {
    @JvmStatic
    fun scale(modifier: Modifier, scaleX: Float, scaleY: Float): Modifier = modifier.scale(scaleX, scaleY)

    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = runtimeUpdateChangedFlags(flags)

    /** A clickable header row: the icon (when given), the label, then the content. */
    @JvmStatic
    fun header(onClick: Function0<Unit>, content: Function2<Any?, Any?, Any?>, modifier: Modifier?, iconRes: Int?, label: String, composer: RuntimeComposer, changed: Int) =
        composer.render {
            // clickable comes before padding, so the 16 dp inset is part of the tap area.
            Row((modifier ?: Modifier).fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = UiAlignment.CenterVertically) {
                if (iconRes != null) {
                    Icon(painterResource(iconRes), contentDescription = null)
                    Spacer(Modifier.width(16.dp))
                }
                // The label's weight takes the free width, pushing content to the row's end.
                Text(label, Modifier.weight(1f))
                content.invoke(currentComposer, 0)
            }
        }
}

object RoundedShapes {
    @JvmStatic
    fun rounded(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}

/** The default elevation of a button, resolved in the composition. */
class DefaultElevation(@JvmField val defaults: Int)

object ButtonStyles {
    @JvmStatic
    fun buttonColors(container: Long, content: Color, composer: RuntimeComposer): ButtonColors =
        composer.value { ButtonDefaults.buttonColors(containerColor = UiColor(container.toULong()), contentColor = UiColor(content.value.toULong())) }

    @JvmStatic
    fun defaultElevation(defaults: Int): DefaultElevation = DefaultElevation(defaults)
}

/**
 * argb is cut to its low 32 bits, and for sRGB Compose packs those bits into the top half of the
 * Long: 0xFF336699 becomes 0xFF336699_00000000.
 */
object Colors {
    /** An ARGB colour, packed as Compose packs it. */
    @JvmStatic
    fun fromArgb(argb: Long): Long = UiColor(argb.toInt()).value.toLong()
}

/** An onPositioned block: kind 11 keeps the laid-out size in the state. */
class StateUpdateLambda(private val state: MutableState<Any?>, private val kind: Int) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // size is in pixels and is written again after every change of layout position or size.
        // Under Compose's default structural policy, writing an equal size does not recompose
        // readers.
        state.value = coordinates.size
    }
}

object Positioning {
    @JvmStatic
    fun onPositioned(modifier: Modifier, block: Function1<LayoutCoordinates, Unit>): Modifier = modifier.onGloballyPositioned(block)
}

/** Content drawn over a box, given the box's click action. */
abstract class Slot {
    abstract fun content(onClick: Function0<Unit>, composer: RuntimeComposer, changed: Int)
}

/** The plan picker: each plan given (up to three) as a selectable row with its name and price. */
object PrivateActionBar {
    @JvmStatic
    fun planOptions(first: PlanRef?, second: PlanRef?, third: PlanRef?, selected: Set<*>, onSelect: Function1<Any?, Unit>, composer: RuntimeComposer, changed: Int) =
        composer.render {
            Column(Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 8.dp)) {
                // Null plans are dropped, and the rest keep their order.
                for (plan in listOfNotNull(first, second, third)) {
                    // Membership in selected decides the mark, so several plans show as chosen if
                    // the set holds several. A click hands the plan on even when it is already
                    // chosen.
                    val chosen = plan in selected
                    Row(
                        Modifier.fillMaxWidth().selectable(chosen) { onSelect(plan) }.padding(vertical = 4.dp),
                        verticalAlignment = UiAlignment.CenterVertically,
                    ) {
                        // With onClick null, the row's selectable takes the clicks.
                        RadioButton(selected = chosen, onClick = null)
                        Spacer(Modifier.width(8.dp))
                        Text(plan.name, Modifier.weight(1f))
                        // A null price shows as an empty text.
                        Text(plan.price.orEmpty())
                    }
                }
            }
        }
}

/** The paywall lambda's composer: the one it casts to. */
internal fun paywallComposer(composer: RuntimeComposer): Composer = Composer.forPaywall(composer)
