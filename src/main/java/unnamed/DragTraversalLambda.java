/*
 * Tree-traversal callback for drag and drop, with two kinds chosen by the constructor. Kind 0
 * carries a drop event: it starts a session on each attached target node and records in the shared
 * BooleanHolder whether any target accepted. Kind 1 searches for a drag node that is handling;
 * when it finds one, it clears the holder and stops the walk. Every call returns a TraversalAction
 * that tells the traversal how to go on.
 */
package unnamed;

public final class DragTraversalLambda extends BaseLambda implements ScopeFunction {

    public final int kind;
    public final BooleanHolder state;
    public final DropEvent event;

    public DragTraversalLambda(BooleanHolder booleanHolder) {
        super(1);
        this.kind = 1;
        this.state = booleanHolder;
        this.event = null;
    }

    public DragTraversalLambda(DropEvent dropEvent, DropTargetNode dropTargetNode, BooleanHolder booleanHolder) {
        super(1);
        this.kind = 0;
        this.state = booleanHolder;
        this.event = dropEvent;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        TraversalAction action = TraversalAction.ContinueTraversal;
        BooleanHolder booleanHolder = this.state;
        switch (i) {
            case 0:
                DropTargetNode dropTargetNode = (DropTargetNode) obj;
                // A detached node is passed over together with its whole subtree.
                if (!dropTargetNode.isAttached) {
                    return TraversalAction.SkipSubtreeAndContinueTraversal;
                }
                if (dropTargetNode.selfTarget != null) {
                    // A target must not already hold a self target when a session starts;
                    // otherwise illegalState is raised.
                    Errors.illegalState("DragAndDropTarget self reference must be null at the start of a drag and drop session");
                }
                // Each attached target is asked whether it takes the session; one that does makes
                // the session handled.
                dropTargetNode.selfTarget = dropTargetNode.onDragAndDropStart.invoke(this.event);
                // The OR keeps the flag true once any target has accepted, so a later target that
                // declines cannot reset it.
                booleanHolder.value = booleanHolder.value || dropTargetNode.selfTarget != null;
                return action;
            default:
                // A node that is not handling lets the walk continue.
                if (((DragNode) obj).isHandling) {
                    booleanHolder.value = false;
                    return TraversalAction.CancelTraversal;
                }
                return action;
        }
    }
}
