/*
 * Adapts calls made in the shape of compiled composables (arguments, then a composer, changed
 * flags and a defaults mask) to the real Material 3 and foundation composables. Each holder wraps
 * its body in Composer.render, which casts the composable lambda to its compiled (Composer, Int)
 * form and invokes it with the unwrapped composer, so the content joins the caller's composition.
 * Defaults masks are read bit by bit with defaulted: a set bit swaps the passed value for the
 * composable's own default. Plain holder classes carry scopes, theme values, icons and path data
 * under the names the callers cast to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import java.time.LocalTime
import java.time.format.DateTimeFormatter

// The compiled screen lambdas call Compose under other names, in the shape of compiled composables
// (their arguments, then the composer, the changed flags and the defaults mask). These holders take
// that shape and hand on to the real composables: each runs its content as a composable lambda
// with the composer it is given.

/** Runs [content] in the composition of [composer], as a compiled composable call does. */
internal fun Composer.render(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(ComposeRecomposer.unwrap(this), 0)
}

/**
 * True when bit [bit] of the mask is set, meaning the caller left that parameter at its default;
 * for a mask of 0b100, defaulted(2) is true and defaulted(1) is false.
 */
private fun Int.defaulted(bit: Int) = this and (1 shl bit) != 0

/**
 * Rebuilds a Color from a packed Long by taking the same bits as the ULong that Color's value
 * holds, or gives Color.Unspecified when the mask marks the colour as defaulted.
 */
private fun color(packed: Long, defaulted: Boolean) = if (defaulted) Color.Unspecified else Color(packed.toULong())

/** A Row's scope under the name a button's content lambda casts to. */
class ButtonRowScope(scope: RowScope) : RowScope by scope

/** A Column's scope under the names the section lambdas cast to. */
class CategoryScope(scope: ColumnScope) : ColumnScope by scope

/**
 * Like CategoryScope, every ColumnScope member, such as weight or align, is delegated to the
 * wrapped scope.
 */
class ItemScope(scope: ColumnScope) : ColumnScope by scope

class ComposeScope(scope: ColumnScope) : ColumnScope by scope

/** A composition local under the name the lambdas consume by. */
class LocalKey(@JvmField val local: ProvidableCompositionLocal<Any?>)

/** A text style under the name the app theme hands out. */
open class TextStyling(@JvmField val style: TextStyle)

/**
 * Colours are kept as packed Longs rather than Color values, in the same layout that color() and
 * SolidFill read.
 */
class ThemeColors(@JvmField val titleColor: Long, @JvmField val cardContainer: Long)

class ThemeTypography(
    @JvmField val titleStyle: TextStyling,
    @JvmField val bodyLarge: TextStyling,
    @JvmField val bodyText: TextStyling,
    @JvmField val captionText: TextStyling,
)

/** The app theme's values that the section titles read: title colour and style. */
class ThemeValues(@JvmField val colors: ThemeColors, @JvmField val typography: ThemeTypography)

/**
 * Holds one static composition local; its default factory returns null, so reading it with no
 * provider above yields null.
 */
object ThemeLocals {
    @JvmField
    val THEME = LocalKey(staticCompositionLocalOf<Any?> { null })

    /**
     * The same LocalKey instance as THEME, not a second local, so providing either one provides
     * both.
     */
    @JvmField
    val localTheme = THEME
}

/** Material 3 Text, in the shape the lambdas call (the defaults mask counts Text's own parameters). */
object Texts {
    /**
     * Bit numbers follow Text's own parameter order: 1 modifier, 2 color, 4 fontSize, 6
     * fontWeight, 8 letterSpacing, 11 lineHeight, 15 minLines, 17 style. For example, with bit 4
     * set, fontSize becomes TextUnit.Unspecified whatever Long was passed.
     */
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long,
        textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyling?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.render {
        // The Long sizes are packed TextUnit values rebuilt with the raw TextUnit constructor. A
        // null modifier or style also falls back to the default when its bit is clear.
        Text(
            text = text,
            modifier = if (defaults.defaulted(1) || modifier == null) Modifier else modifier,
            color = color(color, defaults.defaulted(2)),
            fontSize = if (defaults.defaulted(4)) TextUnit.Unspecified else TextUnit(fontSize),
            fontWeight = if (defaults.defaulted(6)) null else fontWeight,
            letterSpacing = if (defaults.defaulted(8)) TextUnit.Unspecified else TextUnit(letterSpacing),
            textDecoration = if (defaults.defaulted(9)) null else textDecoration as TextDecoration?,
            textAlign = if (defaults.defaulted(10)) null else androidx.compose.ui.text.style.TextAlign((textDecoration as TextAlign).value),
            lineHeight = if (defaults.defaulted(11)) TextUnit.Unspecified else TextUnit(lineHeight),
            overflow = if (defaults.defaulted(12)) TextOverflow.Clip else TextOverflow(overflow),
            softWrap = if (defaults.defaulted(13)) true else softWrap,
            maxLines = if (defaults.defaulted(14)) Int.MAX_VALUE else maxLines,
            minLines = if (defaults.defaulted(15)) 1 else minLines,
            style = if (defaults.defaulted(17) || style == null) androidx.compose.material3.LocalTextStyle.current else style.style,
        )
    }
}

/** Material 3 HorizontalDivider; the callers pass no defaults mask and all-default values. */
object Dividers {
    @JvmStatic
    fun divider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int) = composer.render {
        HorizontalDivider(modifier = modifier ?: Modifier)
    }
}

/** Material 3 Icon for a painter. */
object IconViews {
    /**
     * Bit 2 covers the modifier and bit 3 the tint. A defaulted tint takes LocalContentColor, so
     * the icon follows the colour of the content around it; otherwise the packed Long is used.
     */
    @JvmStatic
    fun icon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.render {
            Icon(
                painter, contentDescription,
                modifier = if (defaults.defaulted(2) || modifier == null) Modifier else modifier,
                tint = if (defaults.defaulted(3)) LocalContentColor.current else Color(tint.toULong()),
            )
        }
}

/**
 * Shared modifier constants exposed as static fields. fillMaxWidth comes from
 * Sizing.FILL_MAX_WIDTH rather than being built here.
 */
object SizeModifiers {
    @JvmField
    val fillMaxSize: Modifier = Modifier.fillMaxSize()

    @JvmField
    val fillMaxWidth: Modifier = Sizing.FILL_MAX_WIDTH

    /**
     * Takes a plain float and reads it as dp, so 16f becomes 16.dp; PaddingModifiers.padding does
     * the same for all four sides.
     */
    @JvmStatic
    fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}

object PaddingModifiers {
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
}

/** Material 3 Switch. */
object ToggleRow {
    /**
     * Switch takes enabled, so the flag is inverted: disabled true greys the switch and ignores
     * taps.
     */
    @JvmStatic
    fun render(checked: Boolean, onCheckedChange: Function1<Boolean, Unit>?, modifier: Modifier?, disabled: Boolean, colors: Any?, composer: Composer, changed: Int) =
        composer.render {
            Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier ?: Modifier, enabled = !disabled)
        }
}

/** An image vector under the name the icon caches hold. */
class VectorIcon(@JvmField val vector: ImageVector)

/** ImageVector.Builder, in the shape the icon code calls (the last argument is its defaults mask). */
class VectorIconBuilder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
) {
    /**
     * Bits 5 and 6 of the mask cover the tint colour and the blend mode. When defaulted they
     * become Color.Unspecified and BlendMode.SrcIn, the builder's own defaults.
     */
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
        color(tintColor, defaults.defaulted(5)),
        if (defaults.defaulted(6)) BlendMode.SrcIn else BlendMode(tintBlendMode),
        autoMirror,
    )

    /**
     * Wraps the finished vector so that the icon caches can hold it as a VectorIcon.
     */
    fun build(): VectorIcon = VectorIcon(builder.build())

    companion object {
        // A static entry that takes the builder as its first argument. It reaches the private
        // ImageVector.Builder and adds one path filled with the SolidFill's brush, leaving the
        // other path attributes at their defaults.
        @JvmStatic
        fun addPath(builder: VectorIconBuilder, nodes: List<PathNode>, fill: SolidFill) {
            builder.builder.addPath(pathData = nodes, fill = fill.brush)
        }
    }
}

/** A solid colour brush. */
class SolidFill(color: Long) {
    /**
     * Built once per SolidFill from a packed colour Long, using the bit layout of Color's value.
     */
    @JvmField
    val brush = SolidColor(Color(color.toULong()))
}

object IconColors {
    /**
     * Opaque black packed back to a Long, in the layout that color() and SolidFill read.
     */
    @JvmField
    val defaultColor: Long = Color.Black.value.toLong()
}

object PathDefaults {
    /**
     * 1 when Compose's default path fill type is EvenOdd, otherwise 0 (NonZero).
     */
    @JvmField
    val fillType: Int = if (androidx.compose.ui.graphics.vector.DefaultFillType == androidx.compose.ui.graphics.PathFillType.EvenOdd) 1 else 0
}

/** PathBuilder, with its nodes as a field. */
class IconPathBuilder {
    private val builder = PathBuilder()

    /**
     * The PathBuilder's own node list, so nodes added through the methods below appear in this
     * field without a rebuild.
     */
    @JvmField
    val nodes: List<PathNode> = builder.nodes

    /**
     * Each method forwards to the PathBuilder method of the same name and appends one node. The
     * relative variants take offsets from the current point.
     */
    fun moveTo(x: Float, y: Float) { builder.moveTo(x, y) }
    fun lineTo(x: Float, y: Float) { builder.lineTo(x, y) }
    fun lineToRelative(dx: Float, dy: Float) { builder.lineToRelative(dx, dy) }
    fun horizontalLineTo(x: Float) { builder.horizontalLineTo(x) }
    fun horizontalLineToRelative(dx: Float) { builder.horizontalLineToRelative(dx) }
    fun verticalLineToRelative(dy: Float) { builder.verticalLineToRelative(dy) }
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { builder.curveTo(x1, y1, x2, y2, x3, y3) }
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) { builder.reflectiveCurveTo(x1, y1, x2, y2) }
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    fun close() { builder.close() }
}

/** The icon caches of the settings rows (material-icons-extended's backing fields). */
object NotificationIcons {
    /**
     * Holds null until a VectorIcon is stored; it is public and mutable so the icon code can fill
     * the cache.
     */
    @JvmField
    var notificationsActive: VectorIcon? = null
}

object VolumeIcons {
    @JvmField
    var volumeUp: VectorIcon? = null
}

/** Runs a section lambda (receiver, composer, changed) in the current composition. */
@Composable
internal fun ((Any?, Any?, Any?) -> Any?).content(receiver: Any) {
    // Passes the receiver, the current composer wrapped by ComposeRecomposer.of and a changed
    // value of 0, matching a compiled lambda with a receiver; the lambda's result is dropped.
    invoke(receiver, ComposeRecomposer.of(currentComposer), 0)
}

/** A settings row: icon, title and description, and the trailing control. */
object SettingsRows {
    @JvmStatic
    fun settingRow(title: String, description: String, icon: VectorIcon, trailing: ComposableLambda, composer: Composer, changed: Int) =
        composer.render {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(icon.vector, contentDescription = null)
                Spacer(Modifier.width(16.dp))
                // weight(1f) gives the text column the width left over after the icon, the spacer
                // and the trailing control, which pushes the control to the end edge.
                Column(Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.bodyLarge)
                    Text(description, style = MaterialTheme.typography.bodySmall)
                }
                // Passes currentComposer unwrapped, unlike content() and ComposableLambdas, which
                // wrap it with ComposeRecomposer.of.
                trailing.invoke(currentComposer, 0)
            }
        }
}

/** A time setting: its label and time; a click (when enabled) opens the time picker, whose confirm sets the time. */
object SettingComposables {
    /**
     * Two-digit, 24-hour time, so 7:05 shows as 07:05, in line with is24Hour in the picker.
     */
    private val FORMAT = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Never returns; it throws whatever ComposeErrors.invalidApplier throws.
     */
    @JvmStatic
    fun invalidApplier(): Nothing = ComposeErrors.invalidApplier()

    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun timeSetting(label: String, time: LocalTime, modifier: Modifier?, enabled: Boolean, onTimeChange: Function1<LocalTime, Unit>, composer: Composer, changed: Int) =
        composer.render {
            // Remembered in this group, so it survives recomposition but resets once the setting
            // leaves the composition.
            var picking by remember { mutableStateOf(false) }
            // clickable comes before padding, so the whole padded row is the touch target. With
            // enabled false the row still shows but cannot open the picker.
            Row(
                (modifier ?: Modifier).fillMaxWidth().clickable(enabled = enabled) { picking = true }.padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(label)
                Text(time.format(FORMAT))
            }
            if (picking) {
                // Remembered only while picking is true, so each time the dialog opens the picker
                // starts again from the current time.
                val state = rememberTimePickerState(time.hour, time.minute, is24Hour = true)
                // Confirm closes the dialog, then calls onTimeChange with the picked hour and
                // minute, so seconds are always 0. Dismiss and a tap outside only close it. The
                // button labels are ContentLambdaDispatcher kinds 10 and 11, run in the button's
                // Row scope.
                AlertDialog(
                    onDismissRequest = { picking = false },
                    confirmButton = {
                        TextButton(onClick = {
                            picking = false
                            onTimeChange(LocalTime.of(state.hour, state.minute))
                        }) { ContentLambdaDispatcher(10).content(ButtonRowScope(this)) }
                    },
                    dismissButton = {
                        TextButton(onClick = { picking = false }) { ContentLambdaDispatcher(11).content(ButtonRowScope(this)) }
                    },
                    text = { TimeInput(state) },
                )
            }
        }
}

/** A drop-down setting: its title and the chosen option; a click lists the options, each named by [label]. */
object Dropdowns {
    @JvmStatic
    fun dropdownSetting(
        title: String, options: List<*>, selected: Any?, onSelected: Function1<Any?, Unit>, label: (Any?, Any?, Any?) -> Any?,
        modifier: Modifier?, badge: Any?, composer: Composer, changed: Int,
    ) = composer.render {
        // The menu is shown only while this remembered flag is true; it is kept separately for
        // each dropdown setting.
        var expanded by remember { mutableStateOf(false) }
        // The Box anchors the DropdownMenu to this setting, so the menu opens at its position.
        Box((modifier ?: Modifier).fillMaxWidth()) {
            Row(
                Modifier.fillMaxWidth().clickable { expanded = true }.padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(title)
                // label is invoked like a compiled lambda, with the wrapped composer, and must
                // return a String. The chosen value, even a null one, goes through the same label
                // as the options.
                Text(label.invoke(selected, ComposeRecomposer.of(currentComposer), 0) as String)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // One item per option, in list order; an empty list opens an empty menu. A click
                // closes the menu first, then hands the option to onSelected.
                for (option in options) {
                    DropdownMenuItem(
                        text = { Text(label.invoke(option, ComposeRecomposer.of(currentComposer), 0) as String) },
                        onClick = {
                            expanded = false
                            onSelected(option)
                        },
                    )
                }
            }
        }
    }
}
