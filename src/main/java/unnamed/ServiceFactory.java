/*
 * Resolves one app dependency from AppGraph, chosen by functionId. Some ids build a new object on
 * every call. Some return what the graph's own accessors provide. Others go through the graph's
 * ServiceRegistry, keyed by class-name strings, so repeated requests share one cached instance.
 * The class also acts as the creator passed to getOrCreate for nested dependencies (ids 18, 21 and
 * 27), so one switch serves both as lookup and as builder. Any id without a case, such as 5, 6, 16
 * or anything above 28, falls into default and builds a promo config source.
 */
package unnamed;

import android.app.NotificationManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velrara.zozulya.App;

import java.util.ArrayList;
import java.util.ListIterator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent;
import pro.lanrorio.shiftschedule.promotion.domain.ShouldShowRateUs;
import pro.lanrorio.shiftschedule.promotion.domain.ShouldShowShareApp;

/**
 * Creates one container dependency, selected by {@link #functionId}, from {@link #containerScope}.
 */
public final class ServiceFactory implements Function0<Object> {
    /**
     * Fixed at construction. Each invoke call takes the same branch.
     */
    public final int functionId;
    /**
     * Source of every dependency. Its store is shared, so factories on the same graph see the same
     * cached instances.
     */
    public final AppGraph containerScope;

    public ServiceFactory(AppGraph containerScope, int functionId) {
        this.functionId = functionId;
        this.containerScope = containerScope;
    }

    @Override
    public final Object invoke() {
        int id = functionId;
        AppGraph scope = containerScope;
        switch (id) {
            case 0:
                // Delegates to the graph's accessor. Whether the result is shared is decided
                // there.
                return scope.startupService();
            case 1:
                {
                    RemoteConfigRepository remoteConfig = scope.remoteConfigRepository();
                    UserStatusProvider userStatus = scope.userStatusProvider();
                    DispatcherSet dispatchers = scope.dispatchers();
                    // Builds a new service on every call; it is not cached here.
                    return new ConfigurationService(remoteConfig, userStatus, dispatchers);
                }
            case 2:
                return scope.featureService();
            case 3:
                {
                    ServiceRegistry store = scope.store;
                    // Reads the map first without locking. On a miss it locks the map and reads
                    // again, so concurrent first calls create and store only one flow.
                    Object cached = store.instances.get("com.velrara.promo.interstitials.InterstitialsFlow");
                    Object value;
                    if (cached == null) {
                        synchronized (store.instances) {
                            Object created = store.instances.get("com.velrara.promo.interstitials.InterstitialsFlow");
                            if (created == null) {
                                created = new InterstitialsFlow();
                                store.instances.put("com.velrara.promo.interstitials.InterstitialsFlow", created);
                            }
                            // unwrap runs on both the freshly stored and the cached value, so
                            // callers get the same form either way.
                            value = ServiceRegistry.unwrap(created);
                        }
                    } else {
                        value = ServiceRegistry.unwrap(cached);
                    }
                    InterstitialsFlow flow = (InterstitialsFlow) value;
                    return flow;
                }
            case 4:
                {
                    UserStatusProvider userStatus = scope.userStatusProvider();
                    DispatcherSet dispatchers = scope.dispatchers();
                    ServiceRegistry store = scope.store;
                    // Same locked lookup as for the flow, but creation goes through the graph's
                    // createPromoConfig.
                    Object cached = store.instances.get("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig");
                    Object value;
                    if (cached == null) {
                        synchronized (store.instances) {
                            Object created = store.instances.get("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig");
                            if (created == null) {
                                created = scope.createPromoConfig();
                                store.instances.put("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig", created);
                            }
                            value = ServiceRegistry.unwrap(created);
                        }
                    } else {
                        value = ServiceRegistry.unwrap(cached);
                    }
                    PromoConfig promoConfig = (PromoConfig) value;
                    AppScope appScope = AppGraph.appScope();
                    App app = scope.app;
                    // Starts the promo task at once in the app scope and returns its Deferred.
                    // Each call starts a new task with the shared promo config.
                    return BuildersKt.async(appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new PromoStartTask(userStatus, dispatchers, app, promoConfig, appScope, null, 6));
                }
            case 7:
                {
                    App app = scope.app;
                    DispatcherSet dispatchers = scope.dispatchers();
                    return new AppTaskRunner(app, dispatchers);
                }
            case 8:
                {
                    DispatcherSet dispatchers = scope.dispatchers();
                    CoroutineDispatcher dispatcher = dispatchers.scopeDispatcher;
                    // A new supervisor job per call, so each scope is independent and a failed
                    // child does not cancel its siblings.
                    Job job = Jobs.newSupervisorJob();
                    return Scopes.create(ContextOps.plus(dispatcher, job));
                }
            case 9:
                {
                    ServiceRegistry store = scope.store;
                    // Both collaborators come from the registry, so the manager shares the
                    // messaging and notifications instances with other users of those keys.
                    FirebaseMessaging messaging = (FirebaseMessaging) store.getOrCreate("com.google.firebase.messaging.FirebaseMessaging",
                            new ContainerLambda(24, scope));
                    DispatcherSet dispatchers = scope.dispatchers();
                    NotificationsRepository notifications = (NotificationsRepository) store.getOrCreate(
                            "com.norbebex.zozulya.notifications.domain.NotificationsRepository",
                            new ServiceFactory(scope, 21));
                    UserStatusProvider userStatus = scope.userStatusProvider();
                    return new TopicSubscriptionManager(messaging, dispatchers, notifications, userStatus);
                }
            case 10:
                {
                    App app = scope.app;
                    return new AppInfoProvider(app);
                }
            case 11:
                {
                    DefaultPermissionPreferences preferences = (DefaultPermissionPreferences) scope.store.getOrCreate(
                            "com.velrara.ui.messages.permissions.DefaultPermissionPreferences",
                            new ServiceFactory(scope, 27));
                    return preferences;
                }
            case 12:
                return scope.dispatchers();
            case 13:
                return new SuppressSoundRepository(scope.storage(), scope.dispatchers());
            case 14:
                return (BeepVibrationRepository) scope.store.getOrCreate(
                        "com.velrara.zozulya.beep.domain.interfaces.BeepVibrationRepository",
                        new ServiceFactory(scope, 18));
            case 15:
                {
                    Storage storage = scope.storage();
                    DispatcherSet dispatchers = scope.dispatchers();
                    ServiceRegistry store = scope.store;
                    RingtoneImporter importer = (RingtoneImporter) store.getOrCreate(
                            "com.velrara.zozulya.beep.`data`.ringtone.RingtoneImporter", new AuxServiceFactory(scope, 7));
                    App app = scope.app;
                    // Passes the app into the repository through a small lambda object instead of
                    // as a direct argument.
                    AppLambda appLambda = new AppLambda(11, app);
                    DataLayerRegistry wearRegistry = (DataLayerRegistry) store.getOrCreate(
                            "com.google.android.horologist.`data`.WearDataLayerRegistry", new AuxServiceFactory(scope, 17));
                    return new BeepSoundRepository(storage, dispatchers, importer, appLambda, wearRegistry);
                }
            case 17:
                {
                    Object systemService = scope.app.getSystemService("notification");
                    // Looked up from the app's system services by name on every call.
                    return (NotificationManager) systemService;
                }
            case 18:
                return new BeepVibrationStore(scope.storage(), scope.dispatchers());
            case 19:
                return new ScheduleRepository(scope.storage(), scope.dispatchers());
            case 20:
                {
                    Storage statusSource = scope.storage();
                    return new UserStatusProvider(statusSource);
                }
            case 21:
                return new NotificationsRepository(scope.storage(), scope.dispatchers());
            case 22:
                return new DefaultNextTimeRepository(scope.storage(), scope.dispatchers());
            case 23:
                {
                    App app = scope.app;
                    return new AppPackageInfo(app);
                }
            case 24:
                {
                    BillingClientProvider clientProvider = (BillingClientProvider) scope.store.getOrCreate(
                            "com.velrara.zozulya.billing.app.play.BillingClientProvider",
                            new AuxServiceFactory(scope, 11));
                    DispatcherSet dispatchers = scope.dispatchers();
                    // Billing work uses the work dispatcher, not the scope dispatcher used in case
                    // 8.
                    CoroutineDispatcher dispatcher = dispatchers.workDispatcher;
                    return new BillingRepository(clientProvider, dispatcher);
                }
            case 25:
                return scope.beepModePreferences();
            case 26:
                return new ThemeRepository(scope.storage(), scope.dispatchers());
            case 27:
                {
                    Storage storage = scope.storage();
                    DispatcherSet dispatchers = scope.dispatchers();
                    return new DefaultPermissionPreferences(storage, dispatchers);
                }
            case 28:
                return new RemoteConfigRepository(scope.storage(), scope.dispatchers(),
                        (RemoteConfigClient) scope.store.getOrCreate("com.google.firebase.remoteconfig.FirebaseRemoteConfig",
                                new ContainerLambda(25, scope)));
            default:
                {
                    ServiceRegistry store = scope.store;
                    RemoteConfigClient remoteConfig = (RemoteConfigClient) store.getOrCreate(
                            "com.google.firebase.remoteconfig.FirebaseRemoteConfig", new ContainerLambda(25, scope));
                    FirebasePromoConfig firebasePromoConfig = (FirebasePromoConfig) store.getOrCreate(
                            "pro.shinepp.promotion.storage.FirebasePromoConfig", new AuxServiceFactory(scope, 9));
                    return new PromoConfigSource(remoteConfig, firebasePromoConfig);
                }
        }
    }
}
