/*
 * Holds a WorkDatabase_Impl, rejecting null through getClass(), together with a g11 built from 2.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

public final class WorkProgressStore implements pk4 {
    public final hu3 database;
    public final g11 lockTracker;

    public WorkProgressStore(WorkDatabase_Impl database) {
        database.getClass();
        this.database = database;
        this.lockTracker = new g11(2);
    }
}
