/*
 * Loads a configuration result at most once per instance and caches it, using double-checked
 * locking on the volatile cachedResult field. The constructor settles the name, filling
 * options.name from the resolver when it is absent, and builds the TokenLoader that loadConfig
 * calls. After loading, loadConfig either saves the config through the component's storage and
 * queues StoreAction tasks on its executor, or swaps in an empty config. registerToken separately
 * issues a remote call through the token store's client and chains the result back to
 * TokenResultFunction and TokenCallback.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

import com.google.android.gms.tasks.Task;

public final class ConfigurationStore {
    public static final SharedLock LOCK = new SharedLock(13);
    public static final ConfigOptions DEFAULT_OPTIONS;

    public final AppComponent appComponent;
    public final CachePolicy policy;
    public final GuardLock guard;
    public final TokenLoader tokenLoader;
    public final String resolvedName;
    public final String suffix;
    public final boolean skipCache;
    public volatile CachedResult cachedResult;

    public ConfigurationStore(AppComponent component, ConfigOptions options) {
        this.appComponent = component;
        Context context = component.context;
        String definedNameOrNull = options.name;
        // A null name is resolved from the context and written back into options, so later stores
        // built from the same options reuse it.
        if (definedNameOrNull == null) {
            definedNameOrNull = (String) options.nameResolver.apply(context);
            options.name = definedNameOrNull;
        }
        this.resolvedName = definedNameOrNull;
        this.suffix = "";
        this.skipCache = options.skipCache;
        this.policy = options.policy;
        this.cachedResult = null;
        this.guard = new GuardLock(29);
        this.tokenLoader = new TokenLoader(component, this.resolvedName);
    }

    public final CachedResult loadConfig() {
        // The fast path reads the volatile field once without locking; the synchronized block
        // checks again so that only one thread runs the load.
        CachedResult cached = this.cachedResult;
        if (cached != null) return cached;

        CachedResult result;
        synchronized (this) {
            result = this.cachedResult;
            if (result == null) {
                // StrictMode is relaxed for the load, and the old policy is restored in finally
                // even if load throws.
                StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskWrites();
                try {
                    result = this.tokenLoader.load();
                } finally {
                    StrictMode.setThreadPolicy(oldThreadPolicy);
                }

                // Status codes 17 and 18 (15 and 16 after subtracting 2) skip saving and keep the
                // loaded result unchanged.
                switch (((ResponseCode) result.status).code - 2) {
                    case 15:
                    case 16:
                        break;
                    default:
                        AppComponent comp = this.appComponent;
                        comp.startupGate.await();
                        // Save only when caching is skipped, a token exists or the identifier is
                        // non-empty; otherwise the result becomes an empty default config with the
                        // same status.
                        if (this.skipCache || this.tokenLoader.hasToken() || !((String) result.identifier).isEmpty()) {
                            comp.executor().execute(new StoreAction(this, 3));
                            comp.storage.save((ConfigData) result.config, this.policy, this.resolvedName);
                            // suffix is always ""
                            if (!this.suffix.equals("")) {
                                comp.executor().execute(new StoreAction(this, 1));
                            }
                            if (this.tokenLoader.hasToken()) {
                                comp.executor().execute(new StoreAction(this, 2));
                            }
                        } else {
                            comp.executor().execute(new StoreAction(this, 0));
                            ConfigMessage emptyConfig = ConfigMessage.defaultInstance();
                            result = new CachedResult(emptyConfig, (ResponseCode) result.status);
                        }
                }
                // With skipCache set, a status of 17 is not cached, so the next call loads again;
                // every other outcome is cached.
                if (!this.skipCache || ((ResponseCode) result.status).code != 17) {
                    this.cachedResult = result;
                }
            }
        }
        return result;
    }

    public final void registerToken() {
        TokenLoader loader = this.tokenLoader;
        AppComponent comp = (AppComponent) loader.component;
        TokenStore tokenStore = (TokenStore) comp.tokenStoreProvider.get();
        String tokenName = (String) loader.name;
        // These getClass calls throw NullPointerException if the store or name is null, before any
        // request is built.
        tokenStore.getClass();
        tokenName.getClass();
        TaskClient taskClient = tokenStore.client;

        TaskRequestBuilder builder = TaskRequestBuilder.builder();
        builder.operation = new RemoteCall(tokenName, 5);

        // The task is continued inline, turned into a future, mapped, then chained to
        // TokenResultFunction with TokenCallback on completion.
        Task tempV1 = taskClient.call(0, builder.build());
        Task tempV2 = tempV1.continueWith(InlineExecutor.INSTANCE, new ResultContinuation(14));
        TransformedFuture tempV3 = FutureUtils.map(TokenStore.toFuture(tempV2), SharedFunctions.MAP_RESULT, comp.executor());
        FutureUtils.chain(tempV3, new TokenResultFunction(1, loader), this.appComponent.executor())
                .onComplete(new TokenCallback(21, this, tempV3), this.appComponent.executor());
    }

    static {
        SharedFunctions cb = SharedFunctions.RESOLVE_NAME;
        int i = CachePolicy.MODE;
        CacheMode cacheEnum = CacheMode.DEFAULT;
        // Defaults use the name resolver, skipCache false and the DEFAULT cache mode.
        DEFAULT_OPTIONS = new ConfigOptions(cb, false, cacheEnum);
    }
}
