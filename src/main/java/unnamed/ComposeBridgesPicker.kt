@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer as RuntimeComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.R

// The ringtone picker's lambdas (SettingsPickerLambda, SettingsScreenLambda's cases 1 and 4) call
// Compose under these names, in the shape of compiled composables. Each hands on to the real piece,
// or to the paywall's bridge of the same thing (ComposeBridgesPaywall.kt).

/** Runs a composable [content] that returns a value, in the composition of [composer]. */
private fun <T> RuntimeComposer.pickerValue(content: @Composable () -> T): T =
    (content as (RuntimeComposer, Int) -> T).invoke(ComposeRecomposer.unwrap(this), 0)

/**
 * True when the given bit of a defaults mask is set. For a mask of 12 (0b1100), bits 2 and 3 are
 * set, so the modifier and the tint both fall back to their defaults.
 */
private fun Int.defaulted(bit: Int) = this and (1 shl bit) != 0

/** A state's value, as the lambdas read it. */
interface ValueState : State<Any?>

/** A mutable state under the name the lambdas cast to. */
class MutableValueState(state: MutableState<Any?>) : ValueState, MutableState<Any?> by state

/** The picker header's state: the ringtones and the chosen one's id (RingtoneLibrary's). */
class MutableRingtonePickerState(@JvmField val ringtones: List<ResolvedRingtone>, @JvmField val selectedId: String?) {
    /**
     * Null when selectedId is null or no ringtone has that id. If ids repeat, the first match
     * wins.
     */
    val selected: ResolvedRingtone?
        get() = ringtones.firstOrNull { it.id == selectedId }
}

/** One picker row's state: its ringtone and whether it is the chosen one. */
class PickerState(@JvmField val ringtone: ResolvedRingtone, @JvmField val selected: Boolean)

/** What picking a row does. */
fun interface PickerCallback {
    fun onPick(state: PickerState)
}

/** Kind 3: a picker row's click hands its state to the callback. */
class ActionLambda(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    /**
     * The kind is never read, so every instance runs the pick. The casts throw ClassCastException
     * when first is not a PickerState or second is not a PickerCallback.
     */
    override fun invoke() {
        (second as PickerCallback).onPick(first as PickerState)
    }
}

/** The content padding a row lambda gets. */
class ContentPadding(values: PaddingValues) : PaddingValues by values

/** The row a picker lambda draws for (its ringtone and selection), given by the picker around it. */
val LocalPickerRow = staticCompositionLocalOf<PickerState?> { null }

/** The picker row (padding, modifier, onClick): the radio mark and the ringtone's title, Pro-marked when premium. */
object SettingsComposables {
    private val row: @Composable (ContentPadding, Modifier, Function0<Unit>) -> Unit = { padding, modifier, onClick ->
        val state = LocalPickerRow.current!!
        val title = ringtoneTitle(state.ringtone)
        Row(
            modifier.fillMaxWidth().clickable(onClick = onClick).padding(padding).semantics { contentDescription = "ringtone $title" },
            verticalAlignment = UiAlignment.CenterVertically,
        ) {
            // The radio button and the row share onClick, so tapping either one picks the same
            // ringtone.
            RadioButton(state.selected, onClick)
            // Weight 1f gives the title all the leftover width, which pushes the Pro label to the
            // row's end.
            Text(title, Modifier.weight(1f))
            if (state.ringtone.isPremium) Text(stringResource(R.string.premium_sounds), color = MaterialTheme.colorScheme.primary)
        }
    }

    @JvmField
    val pickerItem: ComposableLambda = row as ComposableLambda
}

/** Modifier (its companion, the empty modifier). */
object ModifierCompanion : Modifier by Modifier

/** Compose's empty slot mark under the name the picker's composer compares with (the paywall's Remember.EMPTY). */
open class EmptySentinel

object ComposerDefaults {
    @JvmField
    val EMPTY: EmptySentinel = Remember.EMPTY
}

/** A modifier under the name the lambdas keep modifiers by. */
interface ComposeModifier : Modifier

class FillModifier(modifier: Modifier) : ComposeModifier, Modifier by modifier

private class MaterializedModifier(modifier: Modifier) : ComposeModifier, Modifier by modifier

/** Modifier.weight in a Row. */
class WeightModifier(weight: Float, fill: Boolean) : ComposeModifier, Modifier by weightedInRow(weight, fill)

/**
 * Modifier.weight is a member of RowScope only, so it is reached through RowScopeInstance outside
 * a Row's content.
 */
private fun weightedInRow(weight: Float, fill: Boolean): Modifier = with(RowScopeInstance) { Modifier.weight(weight, fill) }

object Sizes {
    @JvmField
    val fillMaxWidth = FillModifier(Sizing.FILL_MAX_WIDTH)
}

object ComposeRuntime {
    @JvmStatic
    fun materializeModifier(composer: RuntimeComposer, modifier: ComposeModifier): ComposeModifier =
        MaterializedModifier(ComposeUtils.materializeModifier(composer, modifier))
}

/** A vertical alignment. */
class VerticalAlignment(alignment: UiAlignment.Vertical) : Alignment(alignment)

/** An alignment lambda (size, layout direction) → offset; kind 16 aligns to the top (offset 0 of the space). */
class AlignmentLambda(private val kind: Int) : (Int, LayoutDirection) -> Int {
    /**
     * Top gives offset 0 whatever the size, so a size of 48 still yields 0. The layout direction
     * and the kind don't change the result.
     */
    override fun invoke(size: Int, layoutDirection: LayoutDirection): Int = UiAlignment.Top.align(0, size)
}

/** Arrangement.spacedBy (space in dp, whether it mirrors in RTL, the alignment of the rest). */
class SpacedArrangement(space: Float, rtlMirror: Boolean, alignment: AlignmentLambda?) :
    Arrangement.HorizontalOrVertical by Arrangement.SpacedAligned(space.dp, rtlMirror, alignment)

/** A Row's measure policy. */
class RowMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy

object Rows {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment, composer: RuntimeComposer, changed: Int): RowMeasurePolicy =
        composer.pickerValue { RowMeasurePolicy(rowMeasurePolicy(arrangement, alignment.value as UiAlignment.Vertical)) }
}

/** The layout node (ComposeUiNode), for its companion. */
class UiNode {
    companion object
}

/** The key-hash change a layout node gets after its values are set. */
class NodeKeyHashAction(block: (Any?) -> Unit) : NodeUpdater(block)

/** ComposeUiNode's factory and setters, under the lambdas' names (the paywall's NodeSetters). */
object UiNodeCompanion {
    @JvmField
    val nodeFactory = NodeSetters.CONSTRUCTOR

    @JvmField
    val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY

    @JvmField
    val setLocalMap = NodeSetters.SET_LOCALS

    @JvmField
    val setKeyHash = NodeSetters.SET_KEY_HASH

    /**
     * The cast runs when the object is first used, and throws there if the setter is of another
     * type.
     */
    @JvmField
    val applyKeyHash = NodeSetters.UPDATE_KEY_HASH as NodeKeyHashAction

    @JvmField
    val setModifier = NodeSetters.SET_MODIFIER
}

/** Compose's Updater under the lambdas' name (the paywall's Updater). */
object ComposeUpdater {
    @JvmStatic
    fun set(setter: NodeSetter, composer: RuntimeComposer, value: Any?) = Updater.set(setter, composer, value)

    @JvmStatic
    fun applyKeyHash(composer: RuntimeComposer, action: NodeKeyHashAction) = Updater.update(composer, action)
}

object ComposeHelpers {
    @JvmStatic
    fun updateKeyHash(hash: Int, composer: RuntimeComposer, setter: NodeSetter, updateComposer: RuntimeComposer, action: NodeKeyHashAction) =
        Helpers.setKeyHash(hash, composer, setter, updateComposer, action)
}

/** Material 3 Text under the lambdas' name (Texts.text). */
object TextComposables {
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: androidx.compose.ui.text.font.FontWeight?, letterSpacing: Long,
        textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyling?, composer: RuntimeComposer, changed: Int, changed1: Int, defaults: Int,
    ) = Texts.text(
        text, modifier, color, fontSize, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap, maxLines, minLines,
        style, composer, changed, changed1, defaults,
    )
}

/** Material 3 Icon for an image vector (vector, contentDescription, modifier, tint; the last argument is the defaults mask). */
object IconComposables {
    @JvmStatic
    fun icon(icon: VectorIcon, contentDescription: String?, modifier: Modifier?, tint: Long, composer: RuntimeComposer, changed: Int, defaults: Int) =
        composer.render {
            Icon(
                icon.vector, contentDescription,
                modifier = if (defaults.defaulted(2) || modifier == null) Modifier else modifier,
                tint = if (defaults.defaulted(3)) LocalContentColor.current else Color(tint.toULong()),
            )
        }
}

object IconVectors {
    /**
     * Built on first use, then the same VectorIcon is returned on every call.
     */
    private val DROP_DOWN_ARROW by lazy { VectorIcon(Icons.Filled.ArrowDropDown) }

    @JvmStatic
    fun dropDownArrow(): VectorIcon = DROP_DOWN_ARROW
}

object UiExtensions {
    /** The chosen ringtone's title (ringtoneTitle), or null when none is chosen. */
    @JvmStatic
    fun ringtoneTitle(state: MutableRingtonePickerState, composer: RuntimeComposer): String? =
        composer.pickerValue { state.selected?.let { ringtoneTitle(it) } }
}
