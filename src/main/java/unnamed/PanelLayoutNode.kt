/*
 * Layout node that connects drag gestures to the AnchorDragState held in coroutineScope. It keeps
 * a SourceState built from the given panel source or, when there is none, from default snap
 * settings and the current density. drag and animateToValue both route their blocks through
 * AnchorDragState.runDrag. Attaching and density changes rebuild the source state. coroutineScope
 * is lateinit, so it must be assigned before any drag, before shouldStartDragImmediately, and
 * before updateSource is called with a null source.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

class PanelLayoutNode(
    owner: ScopeFunction,
    layoutDuration: Boolean,
    onPreview: RatingRequester,
    orientation: StreamConfig
): BaseLayoutNode(owner, layoutDuration, onPreview, orientation){

    lateinit var coroutineScope: AnchorDragState
    var orientation: StreamConfig? = null
    var source: PanelSource? = null
    var sourceState: SourceState? = null
    var density: DisplayDensity? = null

    val isRtl: Boolean
        get() = NodeUtils.layoutNodeOf(this).layoutDirection == ReadingDirection.Rtl && orientation == StreamConfig.Horizontal

    companion object Companion{
        suspend fun animateToValue(
            node: PanelLayoutNode, velocity: Float
        ): Float{
            val state = node.coroutineScope
            val floatRef = MutableFloatHolder()
            // The holder starts at the incoming velocity, so the caller gets that velocity back
            // unless the fling block overwrites it.
            floatRef.value = velocity
            val block = FlingCoroutine(node, floatRef, velocity, null)
            AnchorDragState.runDrag(state, block)
            return floatRef.value
        }
    }

    override suspend fun drag(flingBehavior: LayoutPass) {
        AnchorDragState.runDrag(coroutineScope, ScopedBlock(flingBehavior, this, null))
    }

    override fun onDragStarted(i: Long) {

    }

    override fun shouldStartDragImmediately(): Boolean {
        val panel = coroutineScope.animationTarget
        // Dragging starts immediately only while the drag state's animationTarget holds a non-null
        // value.
        return (panel as MutableState<Any?><*>).value != null
    }

    override fun onAttached() {
        updateSource(source)
    }

    override fun onDensityChanged() {
        // notifyChanged runs even when detached; only the source rebuild needs attachment.
        notifyChanged()
        if (isAttached) {
            val density = NodeUtils.layoutNodeOf(this).density
            val current = this.density
            // Rebuilds only when no density is recorded or it differs, so repeated notifications
            // with the same density cost nothing.
            if (current == null || current != density) {
                this.density = density
                updateSource(source)
            }
        }
    }

    override fun onDragStopped(h: DurationFlag) {
        if (!isAttached) {
            return
        }
        // A detached node launches nothing, so stop events are dropped.
        nodeScope().launch(block = PanelBlock(this, h, null, 4))
    }

    fun updateSource(f: PanelSource?) {
        // Без заданного источника строим поведение по умолчанию от текущей плотности
        val resolved: SourceState = f ?: run {
            val snapSpec = DragDefaults.snapAnimationSpec
            val threshold = DragDefaults.positionalThreshold
            val density = NodeUtils.layoutNodeOf(this).density
            val singleBehavior = ThresholdLambda(0, density)
            // Recording density here lets onDensityChanged skip unchanged values. A non-null
            // source does not update this.density.
            this.density = density
            val provider = AnchorSnapProvider(coroutineScope, threshold, singleBehavior, 2)
            SnapFling(provider, snapSpec)
        }
        sourceState = resolved
    }
}
