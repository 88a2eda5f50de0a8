/*
 * Appends the object argument as a new slot in the group that the anchor argument locates, working
 * through a SlotTableWriter. An ObserverEntry argument is also added to the holder's observer set
 * and passed to its tracker. The method moves writer.index and writer.end to the new slot, then
 * restores the saved values, shifted when the insertion falls before them.
 */
package unnamed;

public final class AppendSlotOperation extends SlotOperation {
    @Override
    public final void apply(OperationArgs args, OperationApplier context, SlotTableWriter writer, ChangeHolder holder, ChangeList changes) {
        SlotAnchor anchor = (SlotAnchor) args.getArgument(0);
        Object group = args.getArgument(1);
        if (group instanceof ObserverEntry) {
            ObserverEntry entry = (ObserverEntry) group;
            ((ObserverSet) holder.observers).add(entry);
            ((ObserverTracker) holder.tracker).track(entry);
        }

        // Appending is only valid while the writer is not inserting; otherwise RuntimeChecks.fail
        // is called.
        if (writer.inserting != 0)
            RuntimeChecks.fail("Can only append a slot if not current inserting");

        // The current index and end are saved because the steps below overwrite them.
        int parent = writer.index;
        int end = writer.end;
        int index = writer.slotIndex(anchor);
        int[] groups = writer.groups;

        int newEnd = writer.addGroup(writer.groupAt(index + 1), groups);
        writer.index = newEnd;
        writer.end = newEnd;
        writer.update(1, index);

        // Slots at or after the insertion point shift by one.
        if (parent >= newEnd) {
            ++parent;
            ++end;
        }

        writer.slots[newEnd] = group;
        writer.index = parent;
        writer.end = end;
    }

    /**
     * The shared instance declares no int arguments and two object arguments, matching the reads
     * of arguments 0 and 1 in apply.
     */
    public static final AppendSlotOperation INSTANCE = new AppendSlotOperation(0, 2, 1);

    public AppendSlotOperation(int intCount, int objectCount, int kind) {
        super(intCount, objectCount, kind);
    }
}
