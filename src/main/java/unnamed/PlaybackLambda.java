/*
 * Callback with two kinds that share one LayerHolder. Kind 0 reacts to a layer event: it marks the
 * holder invalidated and runs its onInvalidate action. Any other kind draws the holder's layer
 * into the given drawing scope, scaled by the holder's scaleX and scaleY. Both kinds return Unit.
 */
package unnamed;

public final class PlaybackLambda extends BaseLambda implements ScopeFunction {

    public final int kind;
    public final LayerHolder holder;

    public PlaybackLambda(LayerHolder layerHolder, int i) {
        super(1);
        this.kind = i;
        this.holder = layerHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        LayerHolder layerHolder = this.holder;
        switch (i) {
            case 0:
                LayerEvent layerEvent = (LayerEvent) obj;
                layerHolder.invalidated = true;
                layerHolder.onInvalidate.invoke();
                return unit;
            default:
                DrawingScope drawingScope = (DrawingScope) obj;
                LayerDrawer layerDrawer = layerHolder.drawer;
                float f = layerHolder.scaleX;
                float f2 = layerHolder.scaleY;
                DrawingContext context = drawingScope.drawContext();
                // The size is read before scaling so the finally block can pass it to restore.
                long size = context.size();
                context.canvas().save();
                // Calling restore in finally follows the canvas save above even when draw throws.
                try {
                    ((DrawingTransform) context.transform).scale(f, f2, 0L);
                    layerDrawer.draw(drawingScope);
                } finally {
                    ProtoDispatch.restore(context, size);
                }
                return unit;
        }
    }
}
