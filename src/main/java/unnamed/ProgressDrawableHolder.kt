/*
 * Acts as a multi-role helper whose behavior depends on which constructor built it. Each
 * constructor sets kind and fills the two untyped slots, owner and state, and every method casts
 * those slots back to the types it expects. The roles shown include rounding seek-bar drawables,
 * mapping view coordinates up to the window, collecting emoji spans, and walking lifecycle stage
 * dispatch up a parent-manager chain. Others hold a file lock, restore and save a state bundle,
 * build rollout assignments and write constraint anchors. A method called on an instance built for
 * another role fails its cast, and some methods write results back into owner or state for later
 * calls.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsSeekBar
import com.google.android.gms.wearable.Asset
import com.velrara.zozulya.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.json.JSONObject

/**
 * Most interface methods below cast owner or state, so they work only on instances whose
 * constructor stored the expected types.
 */
class ProgressDrawableHolder : EmojiSpanCallback, MatrixCalculator, ProgressCallback, ResultSupplier,
    EntrySource, InstanceFactory {
    // Selects which role this instance plays; owner and state depend on it.
    @JvmField
    val kind: Int
    /**
     * First untyped slot; per kind it holds, for example, a view, a list of entries, a lock-file
     * path, a store or a scratch matrix. handleEmoji assigns it lazily.
     */
    @JvmField
    var owner: Any? = null
    /**
     * Second untyped slot. Methods may replace it after construction: push grows the weight array,
     * lockFile stores the open channel and toRoundedDrawable keeps the first bitmap it sees.
     */
    @JvmField
    var state: Any? = null

    /**
     * For kind 11, owner starts as an empty LayoutItem list and state as a five-slot weight array
     * filled with NaN, ready for push(LayoutItem, Float). Every other kind gets two time
     * formatters instead: "HH:mm" in owner and the weekday-prefixed "EEE, HH:mm" in state.
     */
    constructor(kind: Int) : super() {
        this.kind = kind
        owner = when(kind) {
            11 -> ArrayList<LayoutItem>()
            else -> DateTimeFormatter.ofPattern("HH:mm")
        }
        state = when(kind) {
            11 -> FloatArray(5) { Float.NaN }
            else -> DateTimeFormatter.ofPattern("EEE, HH:mm")
        }
    }
    /**
     * Stores the three values as given with no checks; the caller must choose slot types that
     * match what the methods for that kind cast to.
     */
    constructor(kind: Int, owner: Any?, state: Any?) : super() {
        this.kind = kind
        this.owner = owner
        this.state = state
    }
    /**
     * Prepares an instance for linkTo: kind 9, owner the constraint object that receives the
     * entry, state the side name used as its key. The index is mapped by the same table linkTo
     * uses, with "start" as the fallback after logging.
     */
    constructor(i: Int, holder: ConstraintObject) : super() {
        this.kind = 9
        owner = holder
        val anchor: String
        when(i) {
            0 -> {
                anchor = "left"
            }
            1 -> {
                anchor = "right"
            }
            -1 -> {
                anchor = "end"
            }
            -2 -> {
                anchor = "start"
            }
            else -> {
                anchor = "start"
                Log.e("CCL", "verticalAnchorIndexToAnchorName: Unknown vertical index")
            }
        }
        state = anchor
    }
    /**
     * Only kind is set; owner and state stay null, so the instance is usable only after both
     * public fields are assigned, or with methods that touch neither slot.
     */
    constructor(d: Int, lp: Boolean) : super() {
        kind = d
    }
    /**
     * Kind 0: the InputMethodManager is looked up from the view's context only on the first
     * inputMethodManager() call. LazyThreadSafetyMode.NONE adds no locking, so concurrent first
     * calls may each run the lookup.
     */
    constructor(view: View) : super() {
        this.kind = 0
        owner = view
        state = lazy(LazyThreadSafetyMode.NONE) {
            (owner as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }
    /**
     * Kind 1: owner is the seek bar configured by initFromAttributes; state starts null and is
     * later set by toRoundedDrawable to the first bitmap it converts.
     */
    constructor(view: AbsSeekBar) : super() {
        this.kind = 1
        owner = view
    }
    /**
     * Kind 2: launchIn runs its task on the dispatcher stored in state.
     */
    constructor(bb: App, dispatcher: CoroutineDispatcher) : super() {
        this.kind = 2
        owner = bb
        state = dispatcher
    }
    /**
     * Kind 19: owner collects "key=value" strings from push(Any?, String), and toString prints
     * them after the simple class name of target, so target must not be null when toString runs.
     */
    constructor(target: Any?) : super() {
        this.kind = 19
        state = target
        owner = ArrayList<String>()
    }
    /**
     * Kind 13: owner is the lock-file path, for example "sync" becomes "sync.lck"; state stays
     * null until lockFile opens the channel.
     */
    constructor(channelName: String) : super() {
        this.kind = 13
        owner = channelName + ".lck"
    }
    /**
     * Kind 3: state holds the name and owner the endpoint.
     */
    constructor(name: String, endpoint: Endpoint, options: EndpointOptions) : super() {
        this.kind = 3
        state = name
        owner = endpoint
    }
    /**
     * Kind 14: owner is the callback list read by the dispatch stage methods, and state is the
     * manager whose parent chain they walk. Iterating a CopyOnWriteArrayList sees a snapshot, so
     * callbacks added or removed during a dispatch do not affect that pass.
     */
    constructor(manager: ScreenManager) : super() {
        this.kind = 14
        owner = CopyOnWriteArrayList<Any?>()
        state = manager
    }
    /**
     * Kind 4: the same handle sits in both slots.
     */
    constructor(up: Handle) : super() {
        this.kind = 4
        state = up
        owner = up
    }
    /**
     * Kind 20: state is a lazy whose value LoggerInitializer(2) computes on first access; the
     * default lazy mode synchronizes that first computation.
     */
    constructor(settings: RingtonePreferences, yearActionTimeout: SettingsListener) : super() {
        this.kind = 20
        owner = settings
        state = lazy(LoggerInitializer(2))
    }
    /**
     * Kind 8: toString reports owner as the property value.
     */
    constructor(property: PropertyOwner, value: PropertyValue) : super() {
        this.kind = 8
        state = property
        owner = value
    }
    /**
     * Kind 27: owner is the store read and written by restoreState and saveState; state wraps that
     * same store in a SavedStateAccess.
     */
    constructor(store: SavedStateStore) : super() {
        this.kind = 27
        owner = store
        state = SavedStateAccess(store)
    }
    /**
     * Kind 7: owner is a scratch matrix reused by mapPointsToRoot at each level, and state is a
     * two-int buffer for getLocationInWindow. Both are overwritten on every call, so one instance
     * must not map points on two threads at once.
     */
    constructor(matrix: FloatArray) : super() {
        this.kind = 7
        owner = matrix
        state = IntArray(2)
    }

    /**
     * Forces the lazy created by the View constructor; repeated calls return the same manager.
     */
    fun inputMethodManager(): InputMethodManager = (state as Lazy<*>).value as InputMethodManager

    /**
     * Starts AppLaunchTask, given this holder, in the scope on the dispatcher stored by the App
     * constructor, and returns the job handle.
     */
    fun launchIn(scope: CoroutineScope): TaskJob =
        CoroutineBuilders.launch(scope, state as CoroutineDispatcher, AppLaunchTask(this, null, 2), 2)

    /**
     * Returns the spannable that handleEmoji built, or null when no call has added a span.
     */
    override fun getResult(): Any? = owner as EmojiSpannable?

    override fun apply(): SuppliedResult = (owner as ResultMapper).map(state)

    /**
     * Accepts every item without inspecting it.
     */
    override fun accepts(item: ProgressItem): Boolean = true

    /**
     * The caller's array is reset and then used as the accumulator of mapPointsToRoot, so it ends
     * up holding the combined transforms of the view and all its ancestors; owner serves only as
     * scratch.
     */
    override fun calculateMatrix(view: View, matrix: FloatArray) {
        MatrixOps.reset(matrix)
        mapPointsToRoot(view, matrix)
    }

    override fun cancel() {}

    /**
     * Adds one EmojiSpan per reported glyph and always returns true. Glyphs with flag bit 0x4 set
     * get no span; for example, flags 0x5 give 0x5 and 0x4 = 4, so that glyph is skipped.
     */
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, glyph: EmojiGlyph): Boolean {
        if ((glyph.flags and 0x00000004) > 0
        ) {
            return true
        }
        // The spannable is created with the first span only: text that is already Spannable is
        // wrapped as is, and any other text is copied into a SpannableString. Later calls reuse it
        // and ignore their sequence argument, so every call on one holder must refer to the same
        // text.
        var builder: EmojiSpannable? = owner as EmojiSpannable?
        if (builder == null) {
            builder =
                EmojiSpannable(sequence as? Spannable ?:
                        SpannableString(sequence))
            owner = builder
        }
        builder.setSpan(
            EmojiSpan(glyph),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return true
    }

    /**
     * Gets the base list from the EntrySource in owner, always asking with a null key, and
     * prepends one entry for the selected item when there is a selection. With selectedIndex -1
     * the base list is returned unchanged; with 2 the result is the entry built from item 2
     * followed by the base entries.
     */
    override fun entriesFor(key: Int?): List<*> {
        val values = (owner as EntrySource).entriesFor(null)
        val model = state as SelectionModel
        val index = model.selectedIndex
        if (index < 0) {
            return values
        }
        return ListUtils.prepend(EntryFactory.create(model, key, index, model.itemAt(index, model.items)), values)
    }

    /**
     * The enabled state comes entirely from the wrapped source.
     */
    override fun isEnabled(): Boolean = (owner as EntrySource).isEnabled()

    override fun isActive(): Boolean = true

    /**
     * Builds a new object on every call. Kind 25 combines a component from the provider in owner
     * with the instance held in state; any other kind treats both slots as providers and pairs
     * their results.
     */
    override fun get(): Any = when(kind) {
        25 -> {
            val component = (owner as InstanceProvider).get() as ServiceComponent
            val context = (state as InstanceHolder).instance as ServiceContext
            CompositeService(component, context)
        }
        else -> {
            val primary = (owner as InstanceProvider).get() as PrimaryComponent
            val secondary = (state as InstanceProvider).get() as SecondaryComponent
            PairedService(primary, secondary)
        }
    }

    override fun onProgress(index: Int, fraction: Float) {}

    /**
     * Appends one "encoding=value" string, sized up front to avoid regrowing; push(3, "id") adds
     * "id=3", and a null value is written as "null".
     */
    fun push(value: Any?, encoding: String) {
        val encoding1 = StringBuilder(encoding.length + 1 + value.toString().length).append(encoding)
            .append('=').append(value.toString()).toString()
        (owner as ArrayList<String>).add(encoding1)
    }

    /**
     * Keeps the weight of item i at index i of the state array. When the list outgrows the array,
     * it is copied to list size plus two, and copyOf pads new slots with 0.0f, not NaN. Adding a
     * sixth item to the initial five-slot array gives eight slots: the weight goes to index 5, and
     * indices 6 and 7 hold 0.0f.
     */
    fun push(value: LayoutItem, weight: Float) {
        (owner as ArrayList<LayoutItem>).add(value)
        if ((state as FloatArray).size < (owner as ArrayList<LayoutItem>).size) {
            state = (state as FloatArray).copyOf((owner as ArrayList<LayoutItem>).size + 2)
        }
        (state as FloatArray)[(owner as ArrayList<LayoutItem>).size - 1] = weight
    }

    // Forwards to the parent manager's dispatcher first, then to the registered callbacks.
    fun dispatchFirstStage(onlyRecursive: Boolean) {
        // Each ancestor's dispatcher is called with true and in turn calls its own parent first,
        // so the topmost manager runs before this one.
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchFirstStage(true)
        }
        // Only the first entry of the snapshot is examined. An empty list returns at once, a null
        // first entry ends in NullPointerException, and otherwise CallbackGuard.check() runs once.
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Second stage, with the same parent-first order and first-entry check as dispatchFirstStage;
     * it also reads the host's context before recursing.
     */
    fun dispatchSecondStage(onlyRecursive: Boolean) {
        val manager = state as ScreenManager
        val context = manager.host.context
        val parent = manager.parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchSecondStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Third stage, identical in structure to the first.
     */
    fun dispatchThirdStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchThirdStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Fourth stage; recursion to the root happens before this level's list is inspected.
     */
    fun dispatchFourthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchFourthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Fifth stage, same pattern: parents with true, then the first registered callback.
     */
    fun dispatchFifthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchFifthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Sixth stage, same parent-first walk and first-entry check.
     */
    fun dispatchSixthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchSixthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Seventh stage; like the second stage, it reads the host's context before walking to the
     * parent.
     */
    fun dispatchSeventhStage(onlyRecursive: Boolean) {
        val manager = state as ScreenManager
        val context = manager.host.context
        val parent = manager.parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchSeventhStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Eighth stage, same structure as dispatchFirstStage.
     */
    fun dispatchEighthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchEighthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Ninth stage, same structure; with an empty callback list it only forwards to the ancestors.
     */
    fun dispatchNinthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchNinthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Kind 8 prints the value in owner. Kind 19 prints the target's simple class name and the
     * pushed strings: a target of class Foo with "a=1" and "b=2" gives "Foo{a=1, b=2}", and no
     * entries give "Foo{}". Other kinds use the default Object form.
     */
    override fun toString(): String = when(kind) {
        8 -> "ObservableProperty(value=" + this.owner + ")"
        19 -> {
            val builder = StringBuilder(100)
            builder.append(state!!.javaClass.simpleName)
            builder.append('{')
            val entries = owner as ArrayList<*>
            val size = entries.size
            for (i in 0..<size) {
                builder.append(entries[i] as String)
                // The separator goes only between entries, never after the last.
                if (i < size - 1) {
                    builder.append(", ")
                }
            }
            builder.append('}').toString()
        }
        else -> super.toString()
    }

    /**
     * Tenth stage, same parent-first order as the others.
     */
    fun dispatchTenthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchTenthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Eleventh stage, same structure.
     */
    fun dispatchEleventhStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchEleventhStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Twelfth stage, same structure.
     */
    fun dispatchTwelfthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchTwelfthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Thirteenth stage, same structure.
     */
    fun dispatchThirteenthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchThirteenthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Fourteenth stage, the last of the stage methods, with the same parent-first walk and
     * first-entry check.
     */
    fun dispatchFourteenthStage(onlyRecursive: Boolean) {
        val parent = (state as ScreenManager).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.dispatchFourteenthStage(true)
        }
        val iterator = (owner as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CallbackGuard.check()
        }
    }

    /**
     * Rebuilds a progress drawable so that its bitmap parts are drawn through a rounded shape.
     * Layer lists are converted layer by layer, recursing. Bitmap drawables become a ShapeDrawable
     * whose paint uses a shader of the bitmap, and any other drawable, including null, is returned
     * as is. fillParent wraps the shape in a ClipDrawable so its level controls how much is shown.
     */
    fun toRoundedDrawable(drawable: Drawable?, fillParent: Boolean): Drawable? {
        if (drawable is LayerDrawable) {
            val background = drawable as LayerDrawable
            val N = background.numberOfLayers
            val outDrawables = arrayOfNulls<Drawable>(N)
            var index = 0
            for (i in 0..<N) {
                val id = background.getId(i)
                // Only the progress and secondaryProgress layers are clipped; other layers keep
                // their full width.
                outDrawables[i] = toRoundedDrawable(
                    background.getDrawable(i),
                    (id == android.R.id.progress || id == android.R.id.secondaryProgress)
                )
            }
            // The LayerDrawable constructor takes only the drawables, so ids, gravity, size and
            // insets of every layer are copied by index afterwards. Without the ids, the progress
            // bar could not find its progress layers.
            val newBackground = LayerDrawable(outDrawables)
            while (index < N) {
                newBackground.setId(index, background.getId(index))
                newBackground.setLayerGravity(
                    index,
                    background.getLayerGravity(index)
                )
                newBackground.setLayerWidth(index, background.getLayerWidth(index))
                newBackground.setLayerHeight(index, background.getLayerHeight(index))
                newBackground.setLayerInsetLeft(
                    index,
                    background.getLayerInsetLeft(index)
                )
                newBackground.setLayerInsetRight(
                    index,
                    background.getLayerInsetRight(index)
                )
                newBackground.setLayerInsetTop(
                    index,
                    background.getLayerInsetTop(index)
                )
                newBackground.setLayerInsetBottom(
                    index,
                    background.getLayerInsetBottom(index)
                )
                newBackground.setLayerInsetStart(
                    index,
                    background.getLayerInsetStart(index)
                )
                newBackground.setLayerInsetEnd(
                    index,
                    background.getLayerInsetEnd(index)
                )
                index++
            }
            return newBackground
        } else if (drawable is BitmapDrawable) {
            val background = drawable as BitmapDrawable
            val bitmap = background.getBitmap()
            // Only the first bitmap converted is remembered; later bitmaps leave state unchanged.
            // The cast requires state to be null or a Bitmap, which holds for the seek-bar
            // constructor.
            if ((state as Bitmap?) == null) {
                state = bitmap
            }
            // The eight radii give an x and a y radius of 5 pixels for each of the four corners,
            // with no inset or inner rectangle.
            val roundRectShape = RoundRectShape(
                floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f), null,
                null
            )
            val bgDrawable = ShapeDrawable(roundRectShape)
            // REPEAT tiles the bitmap across the width, and CLAMP extends its edge pixels
            // vertically. The original paint's color filter is carried over so tinting survives.
            val shader = BitmapShader(
                bitmap,
                Shader.TileMode.REPEAT, Shader.TileMode.CLAMP
            )
            bgDrawable.paint.shader = shader
            bgDrawable.paint.colorFilter = background.getPaint().colorFilter
            // Clipping horizontally from the left means level 0 shows nothing and level 10000
            // shows the full width.
            return if (fillParent) ClipDrawable(
                bgDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL
            ) else bgDrawable
        } else {
            return drawable
        }
    }

    /**
     * Recurses to the topmost View ancestor first, so that ancestor's offsets go into points
     * before those of each child below it. At each level it removes the view's scroll, adds its
     * position, then applies the view's own matrix if it has one. Translations add up, so a view
     * with left 10 and scrollX 5 contributes a net horizontal shift of -5 + 10 = 5.
     */
    fun mapPointsToRoot(parent: View, points: FloatArray) {
        // owner is overwritten at each step, and only points carries the result, so the caller
        // must pass a separate array.
        val matrix = owner as FloatArray
        val ancestor = parent.getParent()
        if (ancestor is View) {
            mapPointsToRoot(ancestor, points)
            val dx = -parent.getScrollX().toFloat()
            val dy = -parent.getScrollY().toFloat()
            MatrixOps.reset(matrix)
            MatrixOps.translate(matrix, dx, dy)
            MatrixMath.multiply(points, matrix)
            val dx1 = parent.getLeft().toFloat()
            val dy1 = parent.getTop().toFloat()
            MatrixOps.reset(matrix)
            MatrixOps.translate(matrix, dx1, dy1)
            MatrixMath.multiply(points, matrix)
        } else {
            // The topmost view has no View parent, so its position comes from getLocationInWindow
            // instead of left and top, which puts the result in window coordinates.
            val offset = state as IntArray
            parent.getLocationInWindow(offset)
            val dx = -parent.getScrollX().toFloat()
            val dy = -parent.getScrollY().toFloat()
            MatrixOps.reset(matrix)
            MatrixOps.translate(matrix, dx, dy)
            MatrixMath.multiply(points, matrix)
            val dx1 = offset[0].toFloat()
            val dy1 = offset[1].toFloat()
            MatrixOps.reset(matrix)
            MatrixOps.translate(matrix, dx1, dy1)
            MatrixMath.multiply(points, matrix)
        }
        // Identity matrices are skipped because multiplying by them changes nothing; a rotated or
        // scaled view adds its full matrix.
        val viewMatrix = parent.getMatrix()
        if (!viewMatrix.isIdentity) {
            MatrixConversions.setFrom(viewMatrix, matrix)
            MatrixMath.multiply(points, matrix)
        }
    }

    /**
     * Reads the two drawables listed in progressAttrs, index 0 being the indeterminate drawable
     * and index 1 the progress drawable, and installs rounded versions on the seek bar in owner.
     * The attributes are recycled at the end.
     */
    fun initFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val view = owner as AbsSeekBar
        val a: StyledAttributes = StyledAttributes.obtain(view.context, attrs, progressAttrs, defStyleAttr)
        var d = a.getDrawable(0)
        if (d != null) {
            var drawable = d
            // Only animated indeterminate drawables are rebuilt: each frame becomes a clipped
            // rounded drawable with its duration kept. A non-animated one is installed unchanged.
            if (drawable is AnimationDrawable) {
                val ad = drawable as AnimationDrawable
                val count = ad.getNumberOfFrames()
                val transitionDrawable = AnimationDrawable()
                transitionDrawable.setOneShot(ad.isOneShot)
                for (i in 0..<count) {
                    val frame =
                        toRoundedDrawable(
                            ad.getFrame(i),
                            true
                        )
                    // Level 10000 is the full level, so the clipped frame is drawn at full width;
                    // toRoundedDrawable returns null only for a null frame.
                    frame!!.setLevel(10000)
                    transitionDrawable.addFrame(frame, ad.getDuration(i))
                }
                transitionDrawable.setLevel(10000)
                drawable = transitionDrawable
            }
            view.indeterminateDrawable = drawable
        }
        d = a.getDrawable(1)
        if (d != null) {
            // The top level is not clipped; inner progress layers still get clips from the layer
            // recursion.
            view.progressDrawable = toRoundedDrawable(d, false)
        }
        a.recycle()
    }

    /**
     * Takes an exclusive lock on the path in owner and keeps the channel in state; once a channel
     * is held, a second call on the same instance does nothing. FileChannel.lock blocks until the
     * lock is free. Any failure closes the channel, clears state and rethrows as
     * IllegalStateException naming the path.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val lockFilePath = owner as String
        if ((state as FileChannel?) == null) {
            try {
                val tempFile = File(lockFilePath)
                val parentFile: File? = tempFile.getParentFile()
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                // FileOutputStream creates the file or truncates it. The channel is stored before
                // locking so the catch block can close it if lock() throws.
                val channel: FileChannel? = FileOutputStream(tempFile).channel
                state = channel
                if (channel != null) {
                    channel.lock()
                }
            } catch (e: Throwable) {
                val channel = state as FileChannel?
                if (channel != null) {
                    channel.close()
                }
                state = null
                throw IllegalStateException(
                    "Unable to lock file: '" + lockFilePath + "'.",
                    e
                )
            }
        }
    }

    /**
     * Restores the registry in owner from a bundle, once. The registry is attached first if
     * needed, its owner's lifecycle must still be below STARTED, and a second restore fails. When
     * the bundle lacks the registry key, restoredState becomes null, but the registry is still
     * marked restored.
     */
    fun restoreState(savedState: Bundle?) {
        val registry = owner as SavedStateStore
        // This local owner is the registry's lifecycle owner and hides the holder's field inside
        // this method.
        val owner = registry.owner
        if (!registry.attached) {
            registry.performAttach()
        }
        check((owner.lifecycle as LifecycleTracker).currentState < LifecycleStage.STARTED) {
            ("performRestore cannot be called when owner is "
                    + (owner.lifecycle as LifecycleTracker).currentState)
        }
        check(!registry.restored) { "SavedStateRegistry was already restored." }
        var state: Bundle? = null
        // If the key is present but getBundle yields null, SavedStateErrors.missingKey is called
        // and its result is used as the state.
        if (savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            state = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                ?: SavedStateErrors.missingKey("androidx.lifecycle.BundlableSavedStateRegistry.key")
        }
        registry.restoredState = state
        registry.restored = true
    }

    /**
     * Merges everything into one nested bundle under the registry key: first the restored state,
     * then each provider's saved bundle, which overwrites an entry with the same key. With
     * restored {a} and a provider for b, the result holds both a and b. Nothing is written when
     * the merge is empty.
     */
    fun saveState(bundle: Bundle) {
        val registry = owner as SavedStateStore
        val saved = BundleFactory.bundleOf()
        val current = registry.restoredState
        if (current != null) {
            saved.putAll(current)
        }
        // Providers are read while holding the registry's lock, so code that changes the map under
        // the same lock cannot interleave with this loop.
        synchronized(
            registry.lock
        ) {
            for (entry in (registry.providers as Map<*, *>).entries) {
                val key = entry.key as String
                val providerState = (entry.value as StateProvider).saveState()
                saved.putBundle(key, providerState)
            }
        }
        if (!saved.isEmpty) {
            bundle.putBundle(
                "androidx.lifecycle.BundlableSavedStateRegistry.key",
                saved
            )
        }
    }

    /**
     * Builds one assignment per rollout in the container's metadata. The first affected parameter
     * key is looked up in the active config held by owner, then in the defaults held by state, and
     * "" is used when neither has it. Any JSONException, such as a missing id, variant or key
     * array, aborts the whole snapshot as ConfigParseException.
     */
    @Throws(ConfigParseException::class)
    fun createRolloutsState(container: ConfigSnapshot): RolloutsSnapshot {
        val rollouts = container.rolloutMetadata
        val templateVersion = container.templateVersion
        val assignments = HashSet<Any?>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val rollout = rollouts.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val parameterKeys = rollout.getJSONArray("affectedParameterKeys")
                // Only the first key is kept; extra keys produce a warning, not an error.
                if (parameterKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, parameterKeys
                        )
                    )
                }
                // An empty key array yields "" as the key rather than failing.
                val parameterKey = parameterKeys.optString(0, "")
                // The active snapshot is fetched again for each rollout.
                val active = (owner as ConfigCache).getSnapshot()
                var fallbackValue: String? = null
                var parameterValue: String?
                if (active != null) {
                    // getString throws when the key is absent; catching it here turns that into a
                    // fallback instead of a parse failure.
                    parameterValue = try {
                        active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                // For example, a key absent from the active config but set to "blue" in the
                // defaults gets "blue"; a key absent from both gets "".
                if (parameterValue == null) {
                    val defaults = (state as ConfigCache).getSnapshot()
                    if (defaults != null) {
                        try {
                            fallbackValue = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    if (fallbackValue != null) {
                        parameterValue = fallbackValue
                    } else {
                        parameterValue = ""
                    }
                }
                val builder = RolloutAssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                // Sets bit 0 of setFlags alongside the template version before building.
                builder.setFlags = builder.setFlags or 1
                // Assignments go into a HashSet, so built assignments that compare equal are kept
                // once.
                assignments.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw ConfigParseException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutsSnapshot(assignments)
    }

    companion object {
        /**
         * The order matters: initFromAttributes reads index 0 as the indeterminate drawable and
         * index 1 as the progress drawable.
         */
        @JvmField
        val progressAttrs = intArrayOf(android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable)

        // Bit 2 of the mask replaces the margin with its default of zero.
        @JvmStatic
        fun linkTo(holder: ProgressDrawableHolder, anchor: VerticalAnchor, margin: Float, mask: Int) {
            var gap = margin
            if ((mask and 2) != 0) {
                gap = 0.0f
            }
            val index = anchor.index
            var side = "start"
            // -2 gives "start", -1 gives "end", 0 gives "left" and 1 gives "right". Any other index
            // logs an error and keeps "start".
            if (index != -2) {
                if (index != -1) {
                    if (index == 0) {
                        side = "left"
                    } else if (index != 1) {
                        Log.e("CCL", "verticalAnchorIndexToAnchorName: Unknown vertical index")
                    } else {
                        side = "right"
                    }
                } else {
                    side = "end"
                }
            }
            // Writes [id, side, gap, 0] into the holder's constraint object under the side name
            // held in its state, so holder must come from the (Int, ConstraintObject) constructor.
            // For anchor id 7 with index 1, margin 8 and mask 0, the entry is ["7", "right", 8.0,
            // 0.0]; mask 2 gives 0.0 as the gap.
            val array: ConstraintContainer = ConstraintArray(CharArray(0))
            array.add(ConstraintString.from(anchor.id.toString()))
            array.add(ConstraintString.from(side))
            array.add(ConstraintNumber(gap))
            array.add(ConstraintNumber(0.0f))
            (holder.owner as ConstraintObject).put(holder.state as String, array)
        }
    }
}
