package unnamed;

/**
 * Value wrapper holding a view state together with a call queue.
 */
public final class ViewStatePair {

    public final ViewState first;
    public final CallQueue second;

    public ViewStatePair(ViewState state, CallQueue nextIds) {
        this.first = state;
        this.second = nextIds;
    }
}
