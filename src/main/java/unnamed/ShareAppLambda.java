/*
 * Runs the share-the-app action as a suspend lambda with a Context receiver. invoke builds a fresh
 * instance through create, which copies the callback and sets the receiver, then runs
 * invokeSuspend once. Only index 14 is handled, and any other index throws IllegalStateException
 * in all three entry points. The run formats the message, starts the chooser and only then calls
 * the callback, so an exception from startActivity skips the callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.velrara.zozulya.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Shares the app (CoroutineLambda case 14, moved here): an ACTION_SEND chooser with share_app_message
 * (app name, description, store link) started from the receiver context, then the callback.
 */
public final class ShareAppLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final Object data;
    /**
     * Set by create on the copy that runs; the instance built by the constructor leaves it null,
     * so invokeSuspend must only run on a copy made by create.
     */
    public Object receiver;

    public ShareAppLambda(Object obj, Continuation continuation, int index) {
        super(2, continuation);
        this.caseIndex = index;
        this.data = obj;
    }

    /**
     * The app's store page. The link is built from the running package name, so it follows whatever
     * package id the app is built with.
     */
    public static String storeLink(Context context) {
        // Nothing is encoded: the package name is appended exactly as the context reports it.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        Object data = this.data;
        switch (this.caseIndex) {
            case 14:
                // data is cast to Function0 here, so data that is not a callback fails when the
                // lambda is created, before any intent is built.
                ShareAppLambda coroutineLambda14 = new ShareAppLambda((Function0) data, continuation, 14);
                coroutineLambda14.receiver = receiver;
                return coroutineLambda14;
            default:
                throw new IllegalStateException("No share lambda " + this.caseIndex);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 14:
                return ((ShareAppLambda) create((Context) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                throw new IllegalStateException("No share lambda " + this.caseIndex);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 14: {
                Object[] args = new Object[3];
                Context context2 = (Context) this.receiver;
                // invoke passes Unit, so this throws only if a failed Result is passed in as the
                // resume value.
                ResultHelper.throwOnFailure($result);
                Intent intent = new Intent();
                args[0] = context2.getString(R.string.app_name);
                args[1] = context2.getString(R.string.app_description);
                args[2] = storeLink(context2);
                String stringBuilder = context2.getString(R.string.share_app_message, args);
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", stringBuilder);
                intent.setType("text/plain");
                context2.startActivity(Intent.createChooser(intent, context2.getString(R.string.share_via_message)));
                ((Function0) this.data).invoke();
                return obj;
            }
            default:
                throw new IllegalStateException("No share lambda " + this.caseIndex);
        }
    }
}
