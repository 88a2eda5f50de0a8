/*
 * Static helpers fall into four groups. The first finds composable methods by reflection and calls
 * them, filling in the composer, change slots and default masks. The second builds small UI pieces
 * directly on the composer, skipping work with dirty bits and keeping helper objects in remembered
 * slots. The third parses caption payloads out of SEI data and checks view themes and text
 * appearances. The rest are numeric rounding and packing, drawable-to-bitmap conversion, task
 * awaiting, config lookup and canvas barriers. The only mutable shared state is the pair of cached
 * canvas barrier methods and the flag that says their lookup has run.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.google.android.gms.tasks.Task
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.ceil
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class ComposePreviewUtils : HelperContract {
    companion object {
        /**
         * Cached by the reflective lookup in insertBarrier, as is inorderBarrierMethod below. A
         * field that stays null turns the matching barrier call into a no-op.
         */
        @JvmField
        var reorderBarrierMethod: Method? = null

        @JvmField
        var inorderBarrierMethod: Method? = null

        /**
         * Set once insertBarrier has tried the lookup, whether it worked or not, so later calls
         * reuse the cached methods instead of repeating the reflection.
         */
        @JvmField
        var barrierMethodsLoaded = false

        @JvmField
        val listenerStateA = ProgressDrawableHolder(-1379859409, false, ComposableLambdaBody(19))

        /**
         * One-attribute arrays handed to checkThemeStyle, which checks that the current theme
         * gives a value for each listed attribute.
         */
        @JvmField
        val themePrimaryAttrs = intArrayOf(R.attr.colorPrimary)

        @JvmField
        val themePrimaryVariantAttrs = intArrayOf(R.attr.colorPrimaryVariant)

        @JvmField
        val stateD = ViewModelHolderD(13)

        @JvmField
        val stateE = ViewModelHolderE(2)

        @JvmField
        val stateF = ViewModelHolderF(1)

        /**
         * Assigned as the mapping of every SettingSet built by buildSettingSet.
         */
        @JvmField
        val stateG = ViewModelHolderG(1)

        /**
         * Builds the expected parameter list from the runtime classes of the non-null arguments,
         * then a ComposeRecomposer, then int slots: one when there are no arguments, otherwise
         * ceil(n / 10). For 3 arguments the shape is (A, B, C, ComposeRecomposer, int), and for 12
         * it ends in two ints. Null arguments add no type, so they shorten the list.
         */
        @JvmStatic
        fun findComposableMethod(cls: Class<*>, name: String, vararg args: Any?): Method? {
            val types = ArrayList<Class<*>>()
            args.forEach {
                if (it != null) {
                    types.add(it.javaClass)
                }
            }
            val typesArray = types.toTypedArray()
            return try {
                findMatchingMethod(
                    cls.declaredMethods,
                    name,
                    *typesArray,
                    ComposeRecomposer::class.java,
                    *Array(if (typesArray.isEmpty()) 1 else ceil(typesArray.size / 10.0).toInt()) { Int::class.java }
                )
            } catch (e: ReflectiveOperationException) {
                // When no method fits that exact shape, this falls back to the first declared
                // method whose name matches, ignoring parameters. The result is null when none
                // does.
                cls.declaredMethods.find { it.name == name || it.name.startsWith("$name-") }
            }
        }

        @JvmStatic
        @Throws(NoSuchMethodException::class)
        fun findMatchingMethod(methods: Array<Method>, name: String, vararg argsTypes: Class<*>): Method {
            for (method in methods) {
                if (name == method.name || method.name.startsWith("$name-")) {
                    val paramTypes = method.parameterTypes
                    val args = argsTypes.copyOf()
                    if (paramTypes.size == args.size && paramTypes
                            .mapIndexed { index, cls -> cls.kotlin == args[index].kotlin || cls.isAssignableFrom(args[index]) }
                            .none { !it }
                    ) {
                        return method
                    }
                }
            }
            throw NoSuchMethodException("$name not found")
        }

        /**
         * Loads the class by name and finds the composable through findComposableMethod. A static
         * method is called with no receiver; an instance method is called on a fresh object from
         * the public no-argument constructor, which must exist. Any failure, including a missing
         * method, is logged under PreviewLogger and rethrown unchanged.
         */
        @JvmStatic
        fun invokeComposable(clsName: String, methodName: String, recomposer: ComposeRecomposer, vararg args: Any?) {
            try {
                val cls = Class.forName(clsName)
                val method = findComposableMethod(cls, methodName, *args)
                if (method != null) {
                    // Lets private or otherwise inaccessible methods be called; without it
                    // Method.invoke would throw IllegalAccessException for them.
                    method.isAccessible = true
                    if (Modifier.isStatic(method.modifiers)) {
                        invokeComposableMethod(method, null, recomposer, *args)
                    } else {
                        invokeComposableMethod(method, cls.getConstructor().newInstance(), recomposer, *args)
                    }
                } else {
                    throw NoSuchMethodException("Composable $clsName.$methodName not found")
                }
            } catch (e: Exception) {
                Log.w("PreviewLogger", "Failed to invoke Composable Method '$clsName.$methodName'", null)
                throw e
            }
        }

        // Fills the arguments, the composer and the changed and default bit masks the compiled method expects.
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun invokeComposableMethod(method: Method, instance: Any?, recomposer: ComposeRecomposer, vararg args: Any?) {
            val argTypes = method.parameterTypes

            var lastParamIndex: Int = -1

            // Scans parameters from the end for the last ComposeRecomposer; its index equals the
            // number of ordinary parameters before it. For (String, Modifier, ComposeRecomposer,
            // int, int) the scan stops at index 2. If no composer is found the value stays -1.
            run {
                var index = argTypes.size - 1
                while (index >= 0) {
                    if (argTypes[index--] == ComposeRecomposer::class.java) {
                        lastParamIndex = index + 1
                        break
                    }
                }
            }

            // Gives the number of int change slots after the composer: ceil((ordinary parameters,
            // plus one when a receiver instance is given) / 10), and 1 when there are no ordinary
            // parameters. For 2 parameters on a static method this is 1; for 10 parameters with an
            // instance it is ceil(11 / 10) = 2.
            val slots = if (lastParamIndex != 0) {
                ceil((lastParamIndex.plus(if (instance != null) 1 else 0)).toDouble() / 10.0).toInt()
            } else {
                1
            }
            // pos is the index just past the last change slot. Any parameters from there on are
            // default masks, ceil(params / 31) of them, counted only when the method is longer
            // than pos. In the example, pos = 1 + 2 + 1 = 4 and the method has 5 parameters, so
            // defaults = ceil(2 / 31) = 1, and 1 + 4 = 5 passes the check below.
            val pos = slots + lastParamIndex + 1
            val defaults = if (method.parameterTypes.size != pos) ceil(lastParamIndex / 31.0).toInt() else 0

            // The call happens only when the composer, change slots and default masks exactly
            // account for every parameter. Otherwise illegalState is reported and nothing is
            // invoked.
            if (defaults + pos == method.parameterTypes.size) {
                val passedArgs = Array(method.parameterTypes.size) {
                    when {
                        it in 0 until lastParamIndex -> {
                            // Ordinary parameters take the caller's arguments by position. Missing
                            // ones get a zero of the primitive type or null, because Method.invoke
                            // cannot unbox null into a primitive parameter.
                            if (it in args.indices) {
                                args[it]
                            } else {
                                when (method.parameterTypes[it].name) {
                                    "double" -> 0.0
                                    "int" -> 0
                                    "byte" -> 0.toByte()
                                    "char" -> 0.toChar()
                                    "long" -> 0.toLong()
                                    "float" -> 0f
                                    "short" -> 0.toShort()
                                    "boolean" -> false
                                    else -> null
                                }
                            }
                        }
                        it == lastParamIndex -> {
                            recomposer
                        }
                        // Change slots receive 0 and every default mask receives 2097151, so the
                        // example call becomes (a0, a1, recomposer, 0, 2097151).
                        it in lastParamIndex + 1 until pos -> 0
                        it in pos until method.parameterTypes.size -> 2097151
                        else -> {
                            AlignmentLambda.illegalState("Unexpected index")
                            return
                        }
                    }
                }
                method.invoke(instance, *passedArgs)
                return
            }
            AlignmentLambda.illegalState("params don't add up to total params")
        }

        /**
         * Returns the wrapper class for a primitive KClass: Int::class gives java.lang.Integer and
         * the void class gives Void. Reference types come back unchanged. The cast to
         * ClassBasedDeclarationContainer fails with ClassCastException for a KClass that isn't
         * class-based.
         */
        @JvmStatic
        fun getBoxedClass(value: KClass<*>): Class<*> {
            val cls = (value as ClassBasedDeclarationContainer).jClass
            if (cls.isPrimitive) {
                return when (cls.name) {
                    "double" -> Double::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "void" -> Void::class.java
                    "boolean" -> Boolean::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    else -> cls
                }
            } else {
                return cls
            }
        }

        /**
         * Unlike getBoxedClass, this keeps primitives as they are, so Int::class yields the
         * primitive int class.
         */
        @JvmStatic
        fun getRawClass(value: KClass<*>): Class<*> = (value as ClassBasedDeclarationContainer).jClass

        /**
         * Looks the key up in the activated cache first, then in the defaults cache. The first
         * argument of the returned ConfigValue records which one supplied the value: 2 for
         * activated, 1 for defaults, 0 for neither. Only an activated hit notifies listeners,
         * passing the key and the activated config. A key found nowhere is logged and yields an
         * empty string with source 0.
         */
        @JvmStatic
        fun getConfigValue(client: RemoteConfigClient, key: String?): ConfigValue {
            val handler = client.valueHandler
            val activated = handler.activatedCache
            val activatedValue = ConfigValueHandler.readValue(activated, key)
            if (activatedValue != null) {
                handler.notifyListeners(key, activated.currentConfig())
                return ConfigValue(2, 2, activatedValue)
            }
            val defaultValue = ConfigValueHandler.readValue(handler.defaultsCache, key)
            if (defaultValue != null) {
                return ConfigValue(1, 2, defaultValue)
            }
            ConfigValueHandler.logNotFound(key, "FirebaseRemoteConfigValue")
            return ConfigValue(0, 2, "")
        }

        /**
         * Subtracts the padding from the length, first taking one more byte off when flag bit 0x8
         * is set. Example: length 10, flags 0x8 and padding 4 give n = 9, and the result is 5.
         * Padding 12 would exceed 9 and goes to ProtocolErrors.fail instead.
         */
        @JvmStatic
        fun remainingPadding(length: Int, flags: Int, padding: Int): Int {
            var n = length
            if ((flags and 8) != 0) {
                n -= 1
            }
            if (padding <= n) {
                return n - padding
            } else {
                ProtocolErrors.fail("PROTOCOL_ERROR padding $padding > remaining length $n")
                return 0
            }
        }

        /**
         * Creates the node's ObserverScope on first use and stores it back on the node, so later
         * calls reuse the same scope; a node without one must also be an ObserverScopeOwner. The
         * block then runs under the owner's snapshot observer, which records the state reads made
         * during it and calls onReadsChanged for the scope when any of them change. The owner
         * found for the node must be an AndroidComposeOwner, or the cast throws.
         */
        @JvmStatic
        fun observeReads(node: ObservingNode, block: (() -> Unit)?) {
            var scope = node.ownerScope
            if (scope == null) {
                scope = ObserverScope(node as ObserverScopeOwner)
                node.ownerScope = scope
            }
            val snapshotObserver = (NodeLookup.requireOwner(node) as AndroidComposeOwner).snapshotObserver
            val onChanged = ObserverCallbacks.onReadsChanged
            snapshotObserver.observer.observeReads(scope, onChanged, block)
        }

        /**
         * Runs both theme checks before reading attributes, so a component styled against an
         * unsuitable theme fails here rather than with missing values later. The returned
         * TypedArray belongs to the caller, who must recycle it.
         */
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context, attrs: AttributeSet?, attributeSet: IntArray, defStyleAttr: Int,
            defStyleRes: Int, vararg styleAttributes: Int
        ): TypedArray {
            checkMaterialTheme(context, attrs, defStyleAttr, defStyleRes)
            checkTextAppearance(context, attrs, attributeSet, defStyleAttr, defStyleRes, *styleAttributes)
            return context.obtainStyledAttributes(attrs, attributeSet, defStyleAttr, defStyleRes)
        }

        /**
         * Clamps out-of-range values instead of overflowing: 3.0e9 gives Int.MAX_VALUE and -3.0e9
         * gives Int.MIN_VALUE. Within range, Math.round rounds halves upward, so 2.5 gives 3 and
         * -2.5 gives -2. NaN is reported through illegalArgument, and 0 is returned after it.
         */
        @JvmStatic
        fun roundToIntSafe(number: Double): Int {
            if (!number.isNaN()) {
                if (number > Integer.MAX_VALUE.toDouble()) {
                    return Int.MAX_VALUE
                } else if (number < Integer.MIN_VALUE.toDouble()) {
                    return Int.MIN_VALUE
                } else {
                    return Math.round(number).toInt();
                }
            }
            AlignmentLambda.illegalArgument("Cannot round NaN value.")
            return 0
        }

        /**
         * Math.round on a Float already saturates at the Int bounds, so only NaN needs its own
         * check.
         */
        @JvmStatic
        fun roundToIntSafe(number: Float): Int {
            if (!number.isNaN()) {
                return Math.round(number)
            }
            AlignmentLambda.illegalArgument("Cannot round NaN value.")
            return 0
        }

        /**
         * Math.round on a Double saturates at the Long bounds, so 1e20 yields Long.MAX_VALUE.
         */
        @JvmStatic
        fun roundToLongSafe(number: Double): Long {
            if (!number.isNaN()) {
                return Math.round(number)
            }
            AlignmentLambda.illegalArgument("Cannot round NaN value.")
            return 0L
        }

        /**
         * Maps an alpha in 0..1 to the paint's 0..255 scale: 0.5 gives round(127.5) = 128, and 1.7
         * is clamped to 1 and gives 255. A NaN alpha leaves the paint untouched.
         */
        @JvmStatic
        fun setPaintAlpha(paint: TextPaint, alpha: Float) {
            if (!alpha.isNaN()) {
                var layerValue = alpha
                // Coerce the alpha value between 0.0 (inclusive) and 1.0 (inclusive) and then scale it to 255.
                if (layerValue < 0f) {
                    layerValue = 0f
                }
                if (layerValue > 1f) {
                    layerValue = 1f
                }
                val alphaInt = Math.round(layerValue * 255f)
                paint.alpha = alphaInt
            }
        }

        /**
         * Formats the raw value, so 7 becomes PointerId(value=7); pointerIdEquals below likewise
         * works on raw values.
         */
        @JvmStatic
        fun pointerIdToString(value: Long): String {
            return "PointerId(value=$value)"
        }

        /**
         * Sorts each key into repeatingValues or singleValues by its repeating flag. Adding a key
         * to one map first removes it from the other, so each key ends up in exactly one map. The
         * set is cast unchecked, so a non-SettingKey element fails when the loop reaches it, and a
         * null element fails requireNonNull.
         */
        @JvmStatic
        fun buildSettingSet(set: Set<*>): SettingSet? {
            val settingSet = SettingSet()
            settingSet.mapping = stateG
            @Suppress("UNCHECKED_CAST")
            for (key in set as Set<SettingKey>) {
                StateHelpers.requireNonNull(key, "key")
                val repeating = key.repeating
                val repeatingValues = settingSet.repeatingValues
                val singleValues = settingSet.singleValues
                if (repeating) {
                    if (repeating) {
                        singleValues.remove(key)
                        repeatingValues.put(key, SettingSet.REPEATING)
                        continue
                    }
                    AlignmentLambda.illegalArgument("key must be repeating")
                    return null
                }
                repeatingValues.remove(key)
                singleValues.put(key, SettingSet.SINGLE)
            }
            return settingSet
        }

        @JvmStatic
        fun parseCeaUserData(timeUs: Long, seiBuffer: ParsableByteArrayHolder, outputs: Array<CeaOutput>) {
            // Walks the SEI messages one by one until at most one byte remains, handing only
            // caption payloads to parseCeaServiceBlock. Each message ends with the position moved
            // to its start plus its declared size, so unread bytes and ignored payloads are
            // skipped.
            while (true) {
                if (seiBuffer.bytesLeft() <= 1) {
                    break
                }

                // Parse the variable payload type.
                var payloadType = 0
                var b: Int = 0
                // Type and size are each a run of bytes added together, where 0xFF means another
                // byte follows: FF FF 03 gives 255 + 255 + 3 = 513. Running out of bytes in the
                // middle of a run yields -1.
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadType = -1
                        break
                    }
                    b = seiBuffer.readUnsignedByte()
                    payloadType += b
                } while (b == 0xFF)

                // Parse the variable payload size.
                var payloadSize = 0
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadSize = -1
                        break
                    }
                    b = seiBuffer.readUnsignedByte()
                    payloadSize += b
                } while (b == 0xFF)
                var nextPayloadPosition = seiBuffer.position + payloadSize

                // Process the payload.
                if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                    MediaLog.warn("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    nextPayloadPosition = seiBuffer.limit
                } else if (payloadType == 4 && payloadSize >= 8) {
                    val countryCode: Int = seiBuffer.readUnsignedByte()
                    val providerCode = seiBuffer.readUnsignedShort()
                    var userIdentifier = 0
                    if (providerCode == 49) {
                        userIdentifier = seiBuffer.readInt()
                    }
                    val userDataType = seiBuffer.readUnsignedByte()
                    if (providerCode == 47) {
                        seiBuffer.skipBytes(1)
                    }

                    // A payload counts as captions only when the country is 181, the provider is
                    // 49 or 47 and the data type is 3. For provider 49 the identifier must also
                    // equal 1195456820; provider 47 carries no identifier and passes that test.
                    val messageIsSupportedCeaCaption =
                        (countryCode == 181
                            && (providerCode == 49 || providerCode == 47)
                            && userDataType == 3)
                    var userDataId = true
                    if (providerCode == 49) {
                        userDataId = userIdentifier == 1195456820
                    }
                    if (messageIsSupportedCeaCaption and userDataId) {
                        parseCeaServiceBlock(
                            timeUs,
                            seiBuffer,
                            outputs,
                        )
                    }
                }

                // Skip anything left over from the payload.
                seiBuffer.setPosition(nextPayloadPosition)
            }
        }

        /**
         * The header's low 5 bits give the number of 3-byte cc_data blocks, and bit 0x40 says
         * whether to process them; when it is clear nothing more is read. For example, header 0x43
         * sets the bit and gives 3 blocks, 9 bytes, starting after one skipped byte.
         */
        @JvmStatic
        fun parseCeaServiceBlock(
            timeUs: Long, ccDataBuffer: ParsableByteArrayHolder,
            outputs: Array<CeaOutput>
        ) {
            val serviceBlockHeaderByte: Int = ccDataBuffer.readUnsignedByte()
            val ccCount =
                serviceBlockHeaderByte and 0x1F // Bitmask the lower 5 bits for the count of cc_data blocks.
            if (serviceBlockHeaderByte and 0x40 != 0) {
                ccDataBuffer.skipBytes(1)
                val dataPosition: Int = ccDataBuffer.position
                // The position is reset before each output so that every output consumes the same
                // bytes. Each output records them as one sample at timeUs with flag 1 and size
                // blockLength. timeUs must differ from Long.MIN_VALUE + 1, or checkState fails.
                for (output in outputs) {
                    val blockLength: Int = ccCount * 3
                    ccDataBuffer.setPosition(dataPosition)
                    output.consume(blockLength, ccDataBuffer)
                    MediaAssertions.checkState(timeUs != -9223372036854775807L)
                    output.sampleMetadata(timeUs, 1, blockLength, 0, null)
                }
            }
        }

        /**
         * Each parameter owns a group of bits in dirty: text adds 4 when the composer sees a new
         * value and 2 otherwise, and modifier adds 32 or 16. With both unchanged and bit 0 clear,
         * dirty and 0x13 equals 2 + 16 = 18, so the body may be skipped. Any change makes the test
         * pass, and the text is emitted centred in the theme's bodyText style.
         */
        @JvmStatic
        fun centeredMessage(text: String?, modifier: Modifier?, composer: ComposeRecomposer, changed: Int) {
            composer.startRestartGroup(1332449239)
            val dirty = changed or (if (composer.changed(text)) 4 else 2) or (if (composer.changed(modifier)) 32 else 16)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                val style = (composer.consume(ThemeLocals.localTheme) as ThemeValues).typography.bodyText
                TextComponents.text(
                    text, modifier, 0L, 0L, null, 0L, TextAlign(3), 0L, 0, false, 0, 0, style, composer,
                    dirty and 0x7e, 0, 130044
                )
            } else {
                composer.skipToGroupEnd()
            }
            // endRestartGroup returns null when there is no scope. Otherwise the block attached to
            // the scope keeps the original arguments and the caller's changed value, not the
            // computed dirty bits.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = TextRestartBlock(text, modifier, changed, 1)
            }
        }

        /**
         * Lays out the items with a drag-aware measure policy and keeps each helper object in a
         * composition slot. rememberedValue reads the next slot, so these remember steps must run
         * in the same order on every composition, or values would be read into the wrong
         * variables.
         */
        @JvmStatic
        fun reorderableList(
            items: List<*>?, moveHandler: ItemMoveHandler?, modifier: Modifier?, composer: ComposeRecomposer, changed: Int
        ) {
            composer.startRestartGroup(-483271697)
            val dirty = changed or (if (composer.changedInstance(items)) 4 else 2) or
                (if (composer.changed(moveHandler)) 32 else 16)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                // A null modifier throws at the !! here.
                val filled = modifier!!.then(SizeModifiers.fillMaxWidth)
                // The inner replace group is opened and closed at once; the outer one stays open
                // until the end(false) after the layout.
                composer.startReplaceGroup(-1003410150)
                composer.startReplaceGroup(212064437)
                composer.end(false)
                val density = composer.consume(DensityLocals.localDensity) as ScreenDensity
                val empty = ComposerConstants.EMPTY
                var rememberedDrag = composer.rememberedValue()
                // Each helper is built only while its slot still holds EMPTY, on the first
                // composition, so DragState captures the density read on that pass.
                if (rememberedDrag === empty) {
                    rememberedDrag = DragState(density)
                    composer.updateRememberedValue(rememberedDrag)
                }
                val dragState = rememberedDrag as DragState
                var rememberedRegistry = composer.rememberedValue()
                if (rememberedRegistry === empty) {
                    rememberedRegistry = ItemRegistry()
                    composer.updateRememberedValue(rememberedRegistry)
                }
                val registry = rememberedRegistry as ItemRegistry
                var rememberedDragging = composer.rememberedValue()
                if (rememberedDragging === empty) {
                    rememberedDragging = StateUtil.mutableStateOf(false)
                    composer.updateRememberedValue(rememberedDragging)
                }
                val draggingState = rememberedDragging as MutableState<Any?>
                var rememberedTracker = composer.rememberedValue()
                if (rememberedTracker === empty) {
                    rememberedTracker = RegistryTracker(registry)
                    composer.updateRememberedValue(rememberedTracker)
                }
                val tracker = rememberedTracker as RegistryTracker
                var rememberedInvalidator = composer.rememberedValue()
                if (rememberedInvalidator === empty) {
                    // A never-equal policy makes every write count as a change, even of the same
                    // Unit, so this state serves as a trigger for anything that reads it.
                    val policy = LayoutConstants.neverEqualPolicy
                    val state = SnapshotState(Unit, policy)
                    composer.updateRememberedValue(state)
                    rememberedInvalidator = state
                }
                val invalidator = rememberedInvalidator as MutableState<Any?>
                // The measure policy is rebuilt whenever a different DragState instance is
                // remembered; changedInt is also consulted with the constant 257.
                val policyChanged = composer.changedInstance(dragState) or composer.changedInt(257)
                var rememberedPolicy = composer.rememberedValue()
                if (policyChanged || rememberedPolicy === empty) {
                    rememberedPolicy = DragMeasurePolicy(invalidator, dragState, tracker, draggingState)
                    composer.updateRememberedValue(rememberedPolicy)
                }
                val measurePolicy = rememberedPolicy as LayoutPolicy
                var rememberedCallbacks = composer.rememberedValue()
                if (rememberedCallbacks === empty) {
                    rememberedCallbacks = DragCallbacks(5, draggingState, tracker)
                    composer.updateRememberedValue(rememberedCallbacks)
                }
                val onDragEnd = rememberedCallbacks as () -> Unit
                val dragChanged = composer.changedInstance(dragState)
                var rememberedSemantics = composer.rememberedValue()
                // Semantics are likewise rebuilt only for a new DragState instance.
                if (dragChanged || rememberedSemantics === empty) {
                    rememberedSemantics = DragSemantics(13, dragState)
                    composer.updateRememberedValue(rememberedSemantics)
                }
                // The content lambda is remembered under its own key and receives the invalidator,
                // registry, drag-end callback, move handler and items.
                Layouts.layout(
                    SemanticsModifiers.semantics(filled, false, rememberedSemantics as (Any?) -> Any?),
                    LambdaMemo.rememberComposableLambda(
                        1200550679, ReorderContent(invalidator, registry, onDragEnd, moveHandler, items), composer
                    ),
                    measurePolicy, composer, 48
                )
                composer.end(false)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ScopeBlock(changed, 5, items, moveHandler, modifier)
            }
        }

        /**
         * Lays out a full-width row, padded 16 by 8, with the label and a text button pushed to
         * opposite ends by spaceBetween; description becomes the row's content description. The
         * four parameters give four bit groups: 4/2, 32/16, 256/128 and 2048/1024. With none
         * changed and bit 0 clear, dirty and 0x493 is 2 + 16 + 128 + 1024 = 1170, and the body can
         * be skipped.
         */
        @JvmStatic
        fun labeledActionRow(
            label: String?, buttonText: String?, onClick: (() -> Unit)?, description: String?, composer: ComposeRecomposer,
            changed: Int
        ) {
            composer.startRestartGroup(-1291070528)
            val dirty = changed or (if (composer.changed(label)) 4 else 2) or (if (composer.changed(buttonText)) 32 else 16) or
                (if (composer.changedInstance(onClick)) 256 else 128) or (if (composer.changed(description)) 2048 else 1024)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                val padded = Paddings.padding(SizeModifiers.fillMaxWidth, 16.0f, 8.0f)
                // A value of 2048 here means description was seen as changed, which forces new
                // semantics; otherwise the remembered ones are reused.
                val descriptionChanged = (dirty and 0x1c00) == 2048
                var rememberedSemantics = composer.rememberedValue()
                if (descriptionChanged || rememberedSemantics === ComposerConstants.EMPTY) {
                    rememberedSemantics = ContentDescriptionSetter(description, 15)
                    composer.updateRememberedValue(rememberedSemantics)
                }
                val rowModifier = SemanticsModifiers.semantics(padded, false, rememberedSemantics as (Any?) -> Any?)
                val alignment = LayoutConstants.centerVertically
                val measurePolicy = RowPolicies.measurePolicy(Arrangements.spaceBetween, alignment, composer, 54)
                val hashCode = java.lang.Long.hashCode(composer.compoundKeyHash)
                val locals = composer.currentLocalMap()
                val materialized = StateUtil.materialize(composer, rowModifier)
                val factory = UiNodeOps.nodeFactory
                // A missing applier is reported through invalidApplier and then a
                // NullPointerException.
                if (composer.applier == null) {
                    LayoutComponents.invalidApplier()
                    throw NullPointerException()
                }
                // Opens the row's node, creating it from the factory while inserting and reusing
                // it otherwise. Measure policy, locals, key hash and modifier are applied before
                // the children are emitted, and end(true) closes the node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeUtil.set(UiNodeOps.setMeasurePolicy, composer, measurePolicy)
                ComposeUtil.set(UiNodeOps.setLocals, composer, locals)
                val hash: Int? = hashCode
                ComposeUtil.set(UiNodeOps.setKeyHash, composer, hash)
                ComposeUtil.reconcile(composer, UiNodeOps.applyPending)
                ComposeUtil.set(UiNodeOps.setModifier, composer, materialized)
                TextComponents.text(
                    label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.consume(ThemeLocals.localTheme) as ThemeValues).typography.bodyText, composer,
                    dirty and 0xe, 0, 131070
                )
                // (dirty shr 6) and 0xe moves onClick's bits 7 to 9 down to bits 1 to 3, the
                // button's first parameter, so 256 becomes 4.
                Buttons.textButton(
                    onClick, LambdaMemo.rememberComposableLambda(1712384583, TextLambda(buttonText, 5), composer), null,
                    false, null, ButtonStyles.colors(composer), null, null, null, null, composer,
                    ((dirty shr 6) and 0xe) or 0x30
                )
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = RowRestartBlock(label, buttonText, onClick, description, changed, 5)
            }
        }

        /**
         * Resolves a lifecycle owner, remembers a LifecycleObserverState for its lifecycle and
         * hands both to lifecycleObserverEffect along with onEvent. A parameter's bits are
         * computed here only when the caller left them zero. The owner's group is set to 0x80
         * instead of being compared.
         */
        @JvmStatic
        fun lifecycleEffect(
            key1: Boolean?, key2: Any?, lifecycleOwner: LifecycleOwnerRef?, onEvent: ((Any?) -> Any?)?,
            composer: ComposeRecomposer, changed: Int
        ) {
            var owner = lifecycleOwner
            composer.startRestartGroup(696924721)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(key1)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(key2)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or 0x80
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onEvent)) 2048 else 1024)
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                // Unless the caller set bit 0 and the defaults are still valid, owner is replaced
                // with the value from LifecycleLocals.localOwner. A passed lifecycleOwner is
                // therefore overwritten whenever this branch runs.
                composer.startDefaults()
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                } else {
                    owner = composer.consume(LifecycleLocals.localOwner) as LifecycleOwnerRef
                }
                // Clears the owner's bit group, since its value may have come from the local.
                val dirtyAfterDefaults = dirty and 0x380.inv()
                composer.endDefaults()
                // A new observer state is built whenever key1, key2 or the owner changes. owner!!
                // throws if the resolved owner is null.
                val keysChanged = composer.changed(key1) or composer.changed(key2) or composer.changed(owner)
                var rememberedObserver = composer.rememberedValue()
                if (keysChanged || rememberedObserver === ComposerConstants.EMPTY) {
                    rememberedObserver = LifecycleObserverState(owner!!.lifecycle)
                    composer.updateRememberedValue(rememberedObserver)
                }
                // (dirtyAfterDefaults shr 3) and 0x380 moves onEvent's group from bits 10 to 12
                // down to bits 7 to 9, its place as the third parameter of
                // lifecycleObserverEffect. A changed onEvent's 2048 therefore arrives as 256.
                lifecycleObserverEffect(
                    owner, rememberedObserver as LifecycleObserverState, onEvent, composer,
                    (dirtyAfterDefaults shr 3) and 0x380
                )
            } else {
                composer.skipToGroupEnd()
            }
            // The restart block stores the resolved owner rather than the argument passed in.
            val finalOwner = owner
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = LifecycleRestartBlock(key1, key2, finalOwner, onEvent, changed)
            }
        }

        /**
         * Registers a disposable effect keyed on owner and observer. The effect block is rebuilt
         * when either instance changes or when onEvent's group reads 256, which is the value it
         * holds when onEvent was seen as changed.
         */
        @JvmStatic
        fun lifecycleObserverEffect(
            owner: LifecycleOwnerRef?, observer: LifecycleObserverState?, onEvent: ((Any?) -> Any?)?,
            composer: ComposeRecomposer, changed: Int
        ) {
            composer.startRestartGroup(228371534)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(owner)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(observer)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onEvent)) 256 else 128)
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val keysChanged = composer.changedInstance(observer) or ((dirty and 0x380) == 256) or
                    composer.changedInstance(owner)
                var rememberedEffect = composer.rememberedValue()
                if (keysChanged || rememberedEffect === ComposerConstants.EMPTY) {
                    rememberedEffect = LifecycleEffectBlock(owner, observer, onEvent)
                    composer.updateRememberedValue(rememberedEffect)
                }
                Effects.disposableEffect(owner, observer, rememberedEffect as (Any?) -> Any?, composer)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = RestartBlock(changed, 12, owner, observer, onEvent)
            }
        }

        /**
         * Builds a row like labeledActionRow's, but start-aligned and holding only the text, which
         * also becomes the content description. With a single parameter, the skip test compares
         * dirty and 3 against 2.
         */
        @JvmStatic
        fun infoRow(text: String?, composer: ComposeRecomposer, changed: Int) {
            composer.startRestartGroup(1136581270)
            val dirty = changed or (if (composer.changed(text)) 4 else 2)
            if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                val padded = Paddings.padding(SizeModifiers.fillMaxWidth, 16.0f, 8.0f)
                val textDirty = dirty and 0xe
                val textChanged = textDirty == 4
                var rememberedSemantics = composer.rememberedValue()
                if (textChanged || rememberedSemantics === ComposerConstants.EMPTY) {
                    rememberedSemantics = ContentDescriptionSetter(text, 14)
                    composer.updateRememberedValue(rememberedSemantics)
                }
                val rowModifier = SemanticsModifiers.semantics(padded, false, rememberedSemantics as (Any?) -> Any?)
                val alignment = LayoutConstants.centerVertically
                val measurePolicy = RowPolicies.measurePolicy(Arrangements.start, alignment, composer, 48)
                val hashCode = java.lang.Long.hashCode(composer.compoundKeyHash)
                val locals = composer.currentLocalMap()
                val materialized = StateUtil.materialize(composer, rowModifier)
                val factory = UiNodeOps.nodeFactory
                if (composer.applier == null) {
                    LayoutComponents.invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeUtil.set(UiNodeOps.setMeasurePolicy, composer, measurePolicy)
                ComposeUtil.set(UiNodeOps.setLocals, composer, locals)
                val hash: Int? = hashCode
                ComposeUtil.set(UiNodeOps.setKeyHash, composer, hash)
                ComposeUtil.reconcile(composer, UiNodeOps.applyPending)
                ComposeUtil.set(UiNodeOps.setModifier, composer, materialized)
                TextComponents.text(
                    text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.consume(ThemeLocals.localTheme) as ThemeValues).typography.bodyText, composer, textDirty,
                    0, 131070
                )
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = TextLambda(text, changed, 4)
            }
        }

        /**
         * Shows a 24-size icon, a check when checked is true and a minus otherwise, with no
         * content description. checked is compared only when the caller left its bits zero;
         * modifier is always compared.
         */
        @JvmStatic
        fun statusIcon(checked: Boolean, modifier: Modifier?, composer: ComposeRecomposer, changed: Int) {
            composer.startRestartGroup(-35956696)
            val dirty = (if ((changed and 6) == 0) {
                (if (composer.changedBoolean(checked)) 4 else 2) or changed
            } else {
                changed
            }) or (if (composer.changed(modifier)) 32 else 16)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                val sized = SizeModifiers.size(modifier, 24.0f)
                IconViews.icon(
                    ComposeUtil.painterResource(if (checked) R.drawable.check_24px else R.drawable.minus_24px, 0, composer),
                    null, sized, 0L, composer, 56, 8
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = IconRestartBlock(checked, modifier, changed, 1)
            }
        }

        /**
         * Opens no group of its own, so it takes two slots in the caller's group, in this order.
         * The decay animation is rebuilt when the density value changes, and the handler whenever
         * a different animation is remembered, so a density change replaces both. Otherwise the
         * same handler comes back on every recomposition.
         */
        @JvmStatic
        fun rememberFlingHandler(composer: ComposeRecomposer): FlingHandler {
            val density = composer.consume(DensityLocals.localDensity) as ScreenDensity
            val densityChanged = composer.changedFloat(density.density())
            var rememberedAnimation = composer.rememberedValue()
            val empty = ComposerConstants.EMPTY
            if (densityChanged || rememberedAnimation === empty) {
                val spec = DecaySpec(density)
                rememberedAnimation = DecayAnimation(spec)
                composer.updateRememberedValue(rememberedAnimation)
            }
            val animation = rememberedAnimation as DecayAnimation
            val animationChanged = composer.changed(animation)
            var rememberedHandler = composer.rememberedValue()
            if (animationChanged || rememberedHandler === empty) {
                rememberedHandler = FlingHandler(animation)
                composer.updateRememberedValue(rememberedHandler)
            }
            return rememberedHandler as FlingHandler
        }

        /**
         * Runs action with the upstream cause. If the action itself throws, that exception wins
         * and the cause is attached to it as suppressed, unless the cause is null or the same
         * object. Example: with cause IOException and an action that throws IllegalStateException,
         * the IllegalStateException propagates carrying the IOException.
         */
        @JvmStatic
        suspend fun invokeSafely(
            collector: FlowCollector, action: suspend FlowCollector.(Throwable?) -> Unit, cause: Throwable?
        ) {
            try {
                collector.action(cause)
            } catch (e: Throwable) {
                if (cause != null && cause !== e) {
                    ThrowableUtils.addSuppressed(e, cause)
                }
                throw e
            }
        }

        /**
         * On API 29 and up, CanvasZOrder.setEnabled toggles reordering directly. Older versions
         * call Canvas barrier methods looked up through reflection on first use. On API 28 that
         * lookup invokes Class.getDeclaredMethod reflectively rather than calling it directly.
         * Lookup and call failures are swallowed, and then no barrier is inserted.
         */
        @JvmStatic
        fun insertBarrier(canvas: Canvas, reorder: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                CanvasZOrder.setEnabled(canvas, reorder)
                return
            }
            if (!barrierMethodsLoaded) {
                try {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                            "getDeclaredMethod", String::class.java, Array<Class<*>?>::class.java
                        )
                        reorderBarrierMethod = getDeclaredMethod.invoke(
                            Canvas::class.java, "insertReorderBarrier", arrayOfNulls<Class<*>>(0)
                        ) as Method?
                        inorderBarrierMethod = getDeclaredMethod.invoke(
                            Canvas::class.java, "insertInorderBarrier", arrayOfNulls<Class<*>>(0)
                        ) as Method?
                    } else {
                        reorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                        inorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                    }
                    if (reorderBarrierMethod != null) {
                        reorderBarrierMethod!!.setAccessible(true)
                    }
                    if (inorderBarrierMethod != null) {
                        inorderBarrierMethod!!.setAccessible(true)
                    }
                } catch (ignored: IllegalAccessException) {
                } catch (ignored: InvocationTargetException) {
                } catch (ignored: NoSuchMethodException) {
                }
                // Set even after a failed lookup, so the lookup is not retried and methods that
                // were not found stay null.
                barrierMethodsLoaded = true
            }
            try {
                if (reorder && reorderBarrierMethod != null) {
                    reorderBarrierMethod!!.invoke(canvas)
                } else if (!reorder && inorderBarrierMethod != null) {
                    inorderBarrierMethod!!.invoke(canvas)
                }
            } catch (ignored: IllegalAccessException) {
            } catch (ignored: InvocationTargetException) {
            }
        }

        @JvmStatic
        fun pointerIdEquals(value: Long, other: Long): Boolean {
            return value == other
        }

        @JvmStatic
        suspend fun updateStoreEntry(store: KeyValueStore, key: String) {
            store.update(key, StoreTransform(18))
        }

        @JvmStatic
        fun reportCrashToDropBox(context: Context?, e: Throwable?) {
            try {
                SharedSingletons.requireNotNull(context)
                SharedSingletons.requireNotNull(e)
            } catch (ex: Exception) {
                Log.e("CrashUtils", "Error adding exception to DropBox!", ex)
            }
        }

        /**
         * Always requires colorPrimary in the theme. When index 1 of the themeEnforcement
         * attributes is true, it also requires colorPrimaryVariant if isMaterialTheme is missing
         * or resolves to boolean false. The first TypedArray is recycled before any theme lookup.
         */
        @JvmStatic
        fun checkMaterialTheme(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
            var typedArray = context.obtainStyledAttributes(attrs, StyleableArrays.themeEnforcement, defStyleAttr, defStyleRes)
            val isMaterialTheme = typedArray.getBoolean(1, false)
            typedArray.recycle()
            if (isMaterialTheme) {
                val value = TypedValue()
                val themeResolved = context.getTheme().resolveAttribute(R.attr.isMaterialTheme, value, true)
                // A resolved non-boolean value, or a boolean true, skips the colorPrimaryVariant
                // check.
                if (!themeResolved || (value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0)) {
                    checkThemeStyle(context, themePrimaryVariantAttrs, "Theme.MaterialComponents")
                }
            }
            checkThemeStyle(context, themePrimaryAttrs, "Theme.AppCompat")
        }

        /**
         * Reads the listed attributes from the theme and fails on the first one without a value.
         * The array is recycled on both paths, before illegalArgument runs on the failing one.
         */
        @JvmStatic
        fun checkThemeStyle(context: Context, styles: IntArray, message: String) {
            val typedArray = context.obtainStyledAttributes(styles)
            for (i in styles.indices) {
                if (!typedArray.hasValue(i)) {
                    typedArray.recycle()
                    AlignmentLambda.illegalArgument(
                        "The style on this component requires your app theme to be " + message
                                + " (or a descendant)."
                    )
                    return
                }
            }
            typedArray.recycle()
        }

        /**
         * Does nothing unless index 2 of the themeEnforcement array is true. With styleAttributes,
         * each one is an index into attributeSet as resolved for this view, and every one must
         * carry a resource id; without them, index 0 of themeEnforcement must carry one. For
         * example, styleAttributes (3, 5) where index 5 has no resource id fails the check.
         */
        @JvmStatic
        fun checkTextAppearance(
            context: Context, attrs: AttributeSet?, attributeSet: IntArray, defStyleAttr: Int,
            defStyleRes: Int, vararg styleAttributes: Int
        ) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableArrays.themeEnforcement, defStyleAttr, defStyleRes)
            val useMaterialThemeColors = typedArray.getBoolean(2, false)
            if (!useMaterialThemeColors) {
                typedArray.recycle()
                return
            }
            var shouldEnforceTextAppearance = true
            if (styleAttributes.size > 0) {
                val styledArray = context.obtainStyledAttributes(attrs, attributeSet, defStyleAttr, defStyleRes)
                for (attr in styleAttributes) {
                    if (styledArray.getResourceId(attr, -1) == -1) {
                        shouldEnforceTextAppearance = false
                        break
                    }
                }
                styledArray.recycle()
            } else if (typedArray.getResourceId(0, -1) == -1) {
                shouldEnforceTextAppearance = false
            }
            typedArray.recycle()
            if (!shouldEnforceTextAppearance) {
                AlignmentLambda.illegalArgument(
                    "This component requires that you specify a valid TextAppearance attribute."
                            + " Update your app theme to inherit from Theme.MaterialComponents (or a"
                            + " descendant)."
                )
            }
        }

        /**
         * A finished task is unwrapped without suspending: its exception is rethrown first, then
         * cancellation becomes a CancellationException, and otherwise the result is returned. An
         * unfinished task suspends the coroutine until the completion listener, registered on the
         * direct executor, resumes it.
         */
        @JvmStatic
        suspend fun awaitTask(task: Task<*>): Any? {
            if (task.isComplete) {
                val e = task.exception
                if (e == null) {
                    return if (task.isCanceled) {
                        throw CancellationException(
                            "Task " + task + " was cancelled normally."
                        )
                    } else {
                        task.result
                    }
                } else {
                    throw e
                }
            } else {
                return suspendCancellableCoroutine<Any?> { continuation ->
                    task.addOnCompleteListener(TaskExecutors.direct, CompletionForwarder(15, continuation))
                }
            }
        }

        /**
         * Returns the drawable's own bitmap, shared and not copied, when it is a BitmapDrawable
         * whose config matches the target and either inexact size is allowed or the computed
         * multiplier is exactly 1.0. Both HARDWARE and null mean an ARGB_8888 target. Otherwise
         * the drawable is rendered into a new bitmap of its size scaled by the multiplier.
         */
        @JvmStatic
        fun drawableToBitmap(
            drawable: Drawable, config: Bitmap.Config?, size: SizeSpec?, scale: ScaleMode?, maxSize: SizeSpec?,
            allowInexactSize: Boolean
        ): Bitmap {
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap.getConfig() ==
                    (if (config != null && config != Bitmap.Config.HARDWARE) config else Bitmap.Config.ARGB_8888)
                ) {
                    if (allowInexactSize) {
                        return bitmap
                    }
                    // computeDstSize packs the target width into the high 32 bits and the height
                    // into the low 32 bits of one Long, which are unpacked here.
                    val dstSize = ComposeUtil.computeDstSize(bitmap.width, bitmap.height, size, scale, maxSize)
                    if (ComposeUtil.computeSizeMultiplier(
                            bitmap.width, bitmap.height, (dstSize shr 32).toInt(), (dstSize and 0xffffffffL).toInt(),
                            scale, maxSize
                        ) == 1.0
                    ) {
                        return bitmap
                    }
                }
            }
            val mutated = drawable.mutate()
            var drawableWidth = DrawableSizes.width(mutated)
            // Non-positive sizes, such as those of drawables without an intrinsic size, fall back
            // to 512. A 100 by 50 drawable with multiplier 2.0 becomes a 200 by 100 bitmap.
            var drawableHeight = 512
            if (drawableWidth <= 0) {
                drawableWidth = 512
            }
            val intrinsicHeight = DrawableSizes.height(mutated)
            if (intrinsicHeight > 0) {
                drawableHeight = intrinsicHeight
            }
            val dstSize = ComposeUtil.computeDstSize(drawableWidth, drawableHeight, size, scale, maxSize)
            val multiplier = ComposeUtil.computeSizeMultiplier(
                drawableWidth, drawableHeight, (dstSize shr 32).toInt(), (dstSize and 0xffffffffL).toInt(), scale, maxSize
            )
            val bitmapWidth = roundToIntSafe(drawableWidth * multiplier)
            val bitmapHeight = roundToIntSafe(multiplier * drawableHeight)
            // A software Canvas cannot draw into a HARDWARE bitmap, so that config is replaced
            // with ARGB_8888 just as a null one is.
            val bitmap = Bitmap.createBitmap(
                bitmapWidth, bitmapHeight,
                if (config == null || config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config
            )

            // Save current bounds to restore later
            val bounds = mutated.bounds
            val savedLeft = bounds.left
            val savedTop = bounds.top
            val savedRight = bounds.right
            val savedBottom = bounds.bottom

            // Bounds are changed only for this draw and then restored, so anyone else holding this
            // drawable sees its old bounds.
            mutated.setBounds(0, 0, bitmapWidth, bitmapHeight)
            mutated.draw(Canvas(bitmap))

            // Restore bounds back to what it was
            mutated.setBounds(savedLeft, savedTop, savedRight, savedBottom)
            return bitmap
        }

        /**
         * Treats the Long as two Float bit patterns, high and low 32 bits, and halves each, so
         * (10f, 4f) becomes (5f, 2f). The low word is masked after widening, because a negative
         * float's bits would otherwise sign-extend and overwrite the high word.
         */
        @JvmStatic
        fun halveFloatPairBits(l: Long): Long {
            val firstHalf = (java.lang.Float.intBitsToFloat((l shr 32).toInt()) / 2.0f)
            val secondHalf = (java.lang.Float.intBitsToFloat((l and 0xffff_ffffL).toInt()) / 2.0f)
            return (java.lang.Float.floatToRawIntBits(firstHalf).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(secondHalf).toLong() and 0xffff_ffffL)
        }
    }
}
