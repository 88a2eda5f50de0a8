/*
 * Keeps two ValueCells made by StateFactory from the same initial state; either can be read, only
 * the first has a setter here, and the start and stop hooks do nothing.
 */
package unnamed;

public final class DualStateHolder extends HolderBase {

    public final ValueCell first;
    public final ValueCell second;

    public DualStateHolder(Object initialState) {
        super(2);
        this.first = StateFactory.create(initialState);
        this.second = StateFactory.create(initialState);
    }

    @Override
    public final void onStart(TransformOptions encoder) {}

    @Override
    public final void onStop() {}

    @Override
    public final Object getFirstValue() {
        return first.getValue();
    }

    @Override
    public final Object getSecondValue() {
        return second.getValue();
    }

    @Override
    public final void setFirstValue(Object value) {
        first.setValue(value);
    }
}
