package unnamed;

/**
 * Value wrapper holding a view state together with a call queue.
 */
public final class ViewStatePair {

    public final MainViewModel first;
    public final SetDaysOfWeekUseCase second;

    public ViewStatePair(MainViewModel state, SetDaysOfWeekUseCase nextIds) {
        this.first = state;
        this.second = nextIds;
    }
}
