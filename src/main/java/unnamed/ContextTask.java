/*
 * When called, runs one of two calls on owner.b with the stored context and returns its result:
 * type 0 calls zzl, and any other type calls zzk.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ContextTask implements Callable {
    public final int type;
    public final h86 owner;
    public final Context context;

    public ContextTask(h86 owner, Context context, int type) {
        this.type = type;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object call() {
        int type = this.type;
        switch (type) {
            case 0:
                return this.owner.b.zzl(this.context);
            default:
                return this.owner.b.zzk(this.context);
        }
    }
}
