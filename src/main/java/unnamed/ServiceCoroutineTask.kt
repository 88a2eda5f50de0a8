/*
 * Implements many unrelated flow collectors as one class: `emit` switches on `kind`, then casts
 * `target` and `payload` to the types that branch needs, so a `kind` that does not match those
 * objects fails with a ClassCastException. Most branches transform the incoming value and forward
 * it to a downstream collector held in `target`. Other branches update shared mutable state
 * instead, such as interaction lists, `Ref` holders and UI nodes. That state lives in the
 * passed-in objects and persists across emissions, so one instance should serve one collection.
 * Two branches end collection early by throwing AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.app.Notification
import android.app.NotificationManager
import androidx.collection.MutableObjectList
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.DefaultTweenSpec
import androidx.compose.material.ripple.RippleNode
import androidx.compose.material.ripple.StateLayer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.node.invalidateDraw
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import co.touchlab.kermit.Severity
import com.velrara.zozulya.beep.data.service.SoundPlaybackService
import java.io.ByteArrayInputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Flow collector whose behaviour is selected by [kind].
 */
class ServiceCoroutineTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : FlowCollector<Any?> {

    /**
     * Builds a kind 7 collector; note the swapped order: the predicate becomes `payload` and the
     * downstream becomes `target`.
     */
    constructor(predicate: SuspendBlock, downstream: FlowCollector<Any?>) : this(7, downstream, predicate)

    /**
     * Builds a kind 2 collector whose `defaultValue` is invoked whenever the upstream emits null
     * bytes.
     */
    constructor(downstream: FlowCollector<Any?>, defaultValue: () -> Any?) : this(2, downstream, defaultValue)

    /**
     * Updates the foreground notification when the mute state changes.
     */
    suspend fun updateMuteNotification(muted: Boolean) {
        // Requires `target` to be a SoundPlaybackService and `payload` an AppGraph, because both
        // are cast without checks.
        val service = target as SoundPlaybackService
        val logger = service.getLogger()
        val message = "Observed mute state change - muted: " + muted
        val tag = logger.tag
        // Logs only when the configured minimum severity is Info or lower; otherwise the built
        // message is simply dropped.
        if (logger.config.minSeverity <= Severity.Info) {
            logger.log(Severity.Info, tag, null, message)
        }
        val notification: Notification = service.buildNotification(payload as AppGraph)
        // Posting under the same id 1001 replaces the existing notification instead of adding a
        // second one.
        service.getSystemService(NotificationManager::class.java).notify(1001, notification)
        val updateLogger = service.getLogger()
        val updateMessage = "Notification updated - muted: " + muted
        val updateTag = updateLogger.tag
        if (updateLogger.config.minSeverity <= Severity.Info) {
            updateLogger.log(Severity.Info, updateTag, null, updateMessage)
        }
    }

    /**
     * Kinds without their own branch, such as 4, 6, 13 and 14, fall through to the final sink
     * branch.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                val default = payload as NamedEnumSetting
                val downstream = target as FlowCollector<Any?>
                // A missing key falls back to the default's name, and a stored name that matches
                // no entry also yields the default, e.g. a stale stored "OLD" emits `default`.
                val name = (value as Preferences)[NamedEnumPreferences.SELECTED_KEY] ?: default.name
                downstream.emit(NamedEnumSetting.entries.firstOrNull { it.name == name } ?: default)
            }
            2 -> {
                val downstream = target as FlowCollector<Any?>
                val bytes = value as ByteArray?
                val result = if (bytes != null) {
                    // Non-null bytes are deserialized, while null calls the default lambda anew on
                    // each such emission.
                    PayloadSerializer.readFrom(ByteArrayInputStream(bytes))
                } else {
                    (payload as () -> Any?)()
                }
                downstream.emit(result)
            }
            3 -> {
                val default = payload as CodedEnumSetting
                val downstream = target as FlowCollector<Any?>
                // Same fallback as kind 1, but entries are matched by `code` instead of by name.
                val code = (value as Preferences)[CodedEnumPreferences.SELECTED_KEY] ?: default.code
                downstream.emit(CodedEnumSetting.entries.firstOrNull { it.code == code } ?: default)
            }
            5 -> {
                val downstream = target as FlowCollector<Any?>
                val preferences = value as Preferences
                // The key is built per emission from the payload string, e.g. payload "intro"
                // reads "message_shown_intro"; an absent key emits false.
                val key = booleanPreferencesKey("message_shown_" + (payload as String))
                downstream.emit(preferences[key] ?: false)
            }
            7 -> {
                // Passes values on while the predicate holds, then aborts the upstream flow.
                if ((payload as SuspendBlock)(value) as Boolean) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    // The first value failing the predicate is not forwarded; the exception
                    // carries this collector as its owner so the enclosing operator can stop
                    // upstream collection.
                    throw AbortFlowException(this)
                }
            }
            8 -> {
                // Stores the first value matching the predicate and aborts the upstream flow.
                if ((target as suspend (Any?) -> Any?)(value) as Boolean) {
                    (payload as Ref.ObjectRef<Any?>).element = value
                    // The caller reads the captured value from the ObjectRef after collection
                    // ends; non-matching values are silently skipped.
                    throw AbortFlowException(this)
                }
            }
            9 -> {
                val downstream = target as FlowCollector<Any?>
                (payload as suspend (Any?) -> Any?)(value)
                // The value is forwarded only after the side action returns, so an exception from
                // the action stops it from reaching downstream.
                downstream.emit(value)
            }
            10 -> {
                val interaction = value as Interaction
                val node = payload as InteractionFlagsNode
                val interactions = target as MutableObjectList<Interaction>
                if (interaction is HoverInteraction.Enter || interaction is FocusInteraction.Focus || interaction is PressInteraction.Press) {
                    // Start events are appended, and end events remove their matching start event,
                    // so the list holds only interactions still in progress.
                    interactions.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    interactions.remove(interaction.enter)
                } else if (interaction is FocusInteraction.Unfocus) {
                    interactions.remove(interaction.focus)
                } else if (interaction is PressInteraction.Release) {
                    interactions.remove(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    interactions.remove(interaction.press)
                }
                // Bit 1: focused, bit 2: hovered, bit 4: pressed.
                var flags = 0
                // Flags are recomputed from the whole list each time, so overlapping states
                // combine, e.g. hovered and pressed gives 2 or 4 = 6.
                interactions.forEach { active ->
                    if (active is HoverInteraction.Enter) {
                        flags = flags or 2
                    } else if (active is FocusInteraction.Focus) {
                        flags = flags or 1
                    } else if (active is PressInteraction.Press) {
                        flags = flags or 4
                    }
                }
                node.flagsState.update(flags)
            }
            11 -> {
                val downstream = target as FlowCollector<Any?>
                val values = value as Set<String>
                val names = payload as Array<String>
                // The set keeps each name once even if several elements match it; the empty set
                // becomes null so nothing is emitted.
                val matched = buildSet {
                    for (name in names) {
                        for (element in values) {
                            if (sg4.N(name, element, true)) {
                                add(name)
                            }
                        }
                    }
                }.takeIf { it.isNotEmpty() }
                if (matched != null) {
                    downstream.emit(matched)
                }
            }
            12 -> {
                val downstream = target as FlowCollector<Any?>
                val key = (value as KeyHolder).key
                // The resolver is taken from the holder's `instance` on every emission rather than
                // captured once.
                val resolver = (payload as ResolverRef).instance as KeyResolver
                downstream.emit(resolver.resolve(key))
            }
            // 14 moved to ProResetCountdownTask
            15 -> {
                val downstream = target as FlowCollector<Any?>
                // A missing preference emits false.
                downstream.emit((value as Preferences)[(payload as BooleanSetting).key] ?: false)
            }
            16 -> {
                val interaction = value as Interaction
                val node = target as RippleNode
                // Press interactions are handled by the ripple itself, but are buffered in
                // `pendingInteractions` until the node has a valid size.
                if (interaction is PressInteraction) {
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                    } else {
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    val scope = payload as CoroutineScope
                    // The state layer is created lazily on the first non-press interaction, and a
                    // redraw is requested so it gets drawn.
                    val stateLayer = node.stateLayer ?: StateLayer(node.bounded, node.rippleAlpha).also {
                        node.invalidateDraw()
                        node.stateLayer = it
                    }
                    val interactions = stateLayer.interactions
                    when (interaction) {
                        is HoverInteraction.Enter -> interactions.add(interaction)
                        is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                        is FocusInteraction.Focus -> interactions.add(interaction)
                        is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                        is DragInteraction.Start -> interactions.add(interaction)
                        is DragInteraction.Stop -> interactions.remove(interaction.start)
                        is DragInteraction.Cancel -> interactions.remove(interaction.start)
                        else -> return
                    }
                    // The most recent interaction still active decides the layer's alpha, e.g.
                    // hover then focus targets 0.1, and after unfocus it returns to hover's 0.08.
                    val newInteraction = interactions.lastOrNull()
                    if (stateLayer.currentInteraction != newInteraction) {
                        if (newInteraction != null) {
                            stateLayer.rippleAlpha()
                            val targetAlpha = when (newInteraction) {
                                is HoverInteraction.Enter -> 0.08f
                                is FocusInteraction.Focus -> 0.1f
                                is DragInteraction.Start -> 0.16f
                                else -> 0.0f
                            }
                            // Focus and drag fade in over 45 ms linearly, while hover uses
                            // DefaultTweenSpec.
                            val incomingSpec: AnimationSpec<Float> = when (newInteraction) {
                                is HoverInteraction.Enter -> DefaultTweenSpec
                                is FocusInteraction.Focus -> TweenSpec(45, 0, LinearEasing)
                                is DragInteraction.Start -> TweenSpec(45, 0, LinearEasing)
                                else -> DefaultTweenSpec
                            }
                            scope.launch { stateLayer.animatedAlpha.animateTo(targetAlpha, incomingSpec) }
                        } else {
                            val outgoing = stateLayer.currentInteraction
                            val outgoingSpec: AnimationSpec<Float> =
                                if (outgoing !is HoverInteraction.Enter && outgoing !is FocusInteraction.Focus && outgoing is DragInteraction.Start) {
                                    TweenSpec(150, 0, LinearEasing)
                                } else {
                                    DefaultTweenSpec
                                }
                            scope.launch { stateLayer.animatedAlpha.animateTo(0f, outgoingSpec) }
                        }
                        // Recording the current interaction ensures that later events which leave
                        // the top interaction unchanged start no new animation.
                        stateLayer.currentInteraction = newInteraction
                    }
                }
            }
            17 -> {
                val newOffset = value as Offset
                val animatable = target as Animatable<Offset, AnimationVector2D>
                // Animates only vertical changes between specified offsets; anything else snaps.
                if (animatable.value.isSpecified && newOffset.isSpecified && animatable.value.y != newOffset.y) {
                    (payload as CoroutineScope).launch { animatable.animateTo(newOffset) }
                } else {
                    // Snapping covers unspecified offsets and purely horizontal changes, which
                    // take effect immediately without animation.
                    animatable.snapTo(newOffset)
                }
            }
            18 -> {
                val downstream = target as FlowCollector<Any?>
                val state = value as SettingsState
                val viewModel = payload as SettingsViewModel
                // Pairs each state with the view model's `event` function so the screen can send
                // events back.
                downstream.emit(SettingsScreenState(state, viewModel::event))
            }
            19 -> updateMuteNotification(value as Boolean)
            20 -> {
                val interaction = value as Interaction
                // A counter rather than a flag keeps the node pressed while any press is
                // outstanding, e.g. two presses and one release leave 1, so it stays pressed.
                val pressCount = target as Ref.IntRef
                if (interaction is PressInteraction.Press) {
                    pressCount.element++
                } else if (interaction is PressInteraction.Release) {
                    pressCount.element--
                } else if (interaction is PressInteraction.Cancel) {
                    pressCount.element--
                }
                val pressed = pressCount.element > 0
                val node = payload as PressStateNode
                // The node is updated and `g11.w` is called only when the pressed state actually
                // flips.
                if (node.pressed != pressed) {
                    node.pressed = pressed
                    g11.w(node)
                }
            }
            else -> {
                // Fallback for every other kind: the value is handed to the sink together with the
                // payload as its target.
                val sinkValue = value as SinkValue
                (target as ValueSink).deliver(payload as SinkTarget, sinkValue)
            }
        }
    }
}
