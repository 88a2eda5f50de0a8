package unnamed;

public final class DragTraversalLambda extends BaseLambda implements ScopeFunction {

    public final int kind;
    public final BooleanHolder state;

    public DragTraversalLambda(BooleanHolder booleanHolder) {
        super(1);
        this.kind = 1;
        this.state = booleanHolder;
    }

    public DragTraversalLambda(DropEvent dropEvent, DropTargetNode dropTargetNode, BooleanHolder booleanHolder) {
        super(1);
        this.kind = 0;
        this.state = booleanHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        TraversalAction action = TraversalAction.ContinueTraversal;
        BooleanHolder booleanHolder = this.state;
        switch (i) {
            case 0:
                DropTargetNode dropTargetNode = (DropTargetNode) obj;
                if (!dropTargetNode.isAttached) {
                    return TraversalAction.SkipSubtreeAndContinueTraversal;
                }
                if (dropTargetNode.selfTarget != null) {
                    Errors.illegalState("DragAndDropTarget self reference must be null at the start of a drag and drop session");
                }
                dropTargetNode.selfTarget = null;
                booleanHolder.value = booleanHolder.value;
                return action;
            default:
                if (((DragNode) obj).isHandling) {
                    booleanHolder.value = false;
                    return TraversalAction.CancelTraversal;
                }
                return action;
        }
    }
}
