/*
 * Builds the app's objects on request: invoke picks a recipe by $id, one of cases 0 to 28 or a
 * default, and assembles it from the AppGraph container. Reused objects are fetched from the
 * container's service registry, either through getOrCreate with another provider or factory as
 * creator, or through inline double-checked caching on the registry's instance map followed by
 * ServiceRegistry.unwrap. Providers point at each other by id; for example, case 7 asks the
 * registry for an object that case 15 creates. Several cases pass LazyKt.lazy wrappers, so those
 * dependencies are built only when first read.
 */
package unnamed;

import android.app.AlarmManager;

import co.touchlab.kermit.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrara.zozulya.App;

import java.util.List;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;

/**
 * Each instance is a zero-argument factory fixed to one recipe and keeps no result, so repeated
 * invoke calls build new objects except where a registry lookup returns a stored one.
 */
public final class DependencyProvider implements Function0 {
    /**
     * Recipe selector: 0 to 28 each have a case in invoke, and any other value, such as the 29
     * passed in case 27, falls to container.getDefault().
     */
    public final int $id;
    /**
     * Graph supplying the application object, the service registry and the factory methods every
     * recipe draws from; it is shared with the other providers and factories created here.
     */
    public final AppGraph container;

    public DependencyProvider(AppGraph muteState, int i) {
        this.$id = i;
        this.container = muteState;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                AppGraph muteState = this.container;
                // The topic subscription manager is fetched from the registry, created by
                // ServiceFactory 9 on first request; case 6 registers this recipe as the creator
                // for the LocaleChangeManager key.
                return new LocaleChangeManager((TopicSubscriptionManager) muteState.services.getOrCreate("com.norbebex.zozulya.notifications.TopicSubscriptionManager", new ServiceFactory(muteState, 9)), muteState.getScheduler());
            case 1:
                AppGraph muteState2 = this.container;
                // Returns whatever the registry holds under this key, letting ServiceFactory 13
                // create it when absent.
                return (SuppressSoundRepository) muteState2.services.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.SuppressSoundWhenMediaOrCallRepository", new ServiceFactory(muteState2, 13));
            case 2:
                return new AppInfo(this.container.app);
            case 3:
                return this.container.analytics();
            case 4:
                return new NetworkMonitor(this.container.app);
            case 5:
                AppGraph muteState3 = this.container;
                // The FirebaseAnalytics passed in is looked up in the registry with case 21 as its
                // creator, so the tracker never calls FirebaseAnalytics.getInstance itself.
                return new AnalyticsTracker((FirebaseAnalytics) muteState3.services.getOrCreate("com.google.firebase.analytics.FirebaseAnalytics", new DependencyProvider(muteState3, 21)));
            case 6:
                AppGraph muteState4 = this.container;
                PromoState promoState = new PromoState();
                App app = muteState4.app;
                ServiceRegistry serviceContainer = muteState4.services;
                // Double-checked lookup in the container's instance cache
                Object cachedConfig = serviceContainer.instances.get("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig");
                Object config;
                // The unlocked read is the fast path; the second read under the map's lock stops
                // two threads that both missed from each creating and storing a config, and unwrap
                // runs on both paths so callers get the same form either way.
                if (cachedConfig == null) {
                    synchronized (serviceContainer.instances) {
                        Object createdConfig = serviceContainer.instances.get("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig");
                        if (createdConfig == null) {
                            // createPromoConfig runs only on this miss path inside the lock, so
                            // this recipe stores at most one config under the key.
                            createdConfig = muteState4.createPromoConfig();
                            serviceContainer.instances.put("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig", createdConfig);
                        }
                        config = ServiceRegistry.unwrap(createdConfig);
                    }
                } else {
                    config = ServiceRegistry.unwrap(cachedConfig);
                }
                PromoConfig promoConfig = (PromoConfig) config;
                // Same pattern for the function-typed key; the first creator stores
                // ImmediateRunner.INSTANCE, which is then cast to Function1 for PromoManager.
                Object cachedRunner = serviceContainer.instances.get("(kotlin.Function0<kotlin.Unit>) -> kotlin.Unit");
                Object runner;
                if (cachedRunner == null) {
                    synchronized (serviceContainer.instances) {
                        Object createdRunner = serviceContainer.instances.get("(kotlin.Function0<kotlin.Unit>) -> kotlin.Unit");
                        if (createdRunner == null) {
                            createdRunner = ImmediateRunner.INSTANCE;
                            serviceContainer.instances.put("(kotlin.Function0<kotlin.Unit>) -> kotlin.Unit", createdRunner);
                        }
                        runner = ServiceRegistry.unwrap(createdRunner);
                    }
                } else {
                    runner = ServiceRegistry.unwrap(cachedRunner);
                }
                Function1 function1 = (Function1) runner;
                // The next five dependencies come from the registry, each created on first request
                // by the ServiceFactory id given with it.
                ScreenFlowProvider flowHolder = (ScreenFlowProvider) serviceContainer.getOrCreate("pro.lanrorio.shiftschedule.promotion.ui.screenflow.ScreenFlowProvider", new ServiceFactory(muteState4, 3));
                AdsProviderHolder adsProviderHolder = (AdsProviderHolder) serviceContainer.getOrCreate("kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider>", new ServiceFactory(muteState4, 4));
                PromoEventDataStoreStorage promoEventDataStoreStorage = (PromoEventDataStoreStorage) muteState4.services.getOrCreate("pro.shinepp.promotion.storage.PromoEventDataStoreStorage", new ServiceFactory(muteState4, 16));
                List list = (List) serviceContainer.getOrCreate("kotlin.collections.List<pro.lanrorio.shiftschedule.promotion.domain.PromoEventRule>", new ServiceFactory(muteState4, 5));
                PromoEventListener promoEventListener = (PromoEventListener) serviceContainer.getOrCreate("(pro.lanrorio.shiftschedule.promotion.domain.PromoEvent) -> kotlin.Unit", new ServiceFactory(muteState4, 6));
                PromoManager promoManager = new PromoManager(app, promoConfig, function1, flowHolder, adsProviderHolder, promoEventDataStoreStorage, list, promoEventListener);
                BillingManager billingManager = muteState4.getBillingManager();
                // PurchaseVerifier is cached with the same double-checked pattern, so later builds
                // reuse the stored verifier instead of making another.
                Object cachedVerifier = serviceContainer.instances.get("com.velrara.zozulya.billing.PurchaseVerifier");
                Object verifier;
                if (cachedVerifier == null) {
                    synchronized (serviceContainer.instances) {
                        Object createdVerifier = serviceContainer.instances.get("com.velrara.zozulya.billing.PurchaseVerifier");
                        if (createdVerifier == null) {
                            createdVerifier = new PurchaseVerifier();
                            serviceContainer.instances.put("com.velrara.zozulya.billing.PurchaseVerifier", createdVerifier);
                        }
                        verifier = ServiceRegistry.unwrap(createdVerifier);
                    }
                } else {
                    verifier = ServiceRegistry.unwrap(cachedVerifier);
                }
                PurchaseVerifier purchaseVerifier = (PurchaseVerifier) verifier;
                AnalyticsInput analyticsInput = new AnalyticsInput(billingManager, purchaseVerifier, muteState4.getTimeProvider(), AppGraph.getClock(), muteState4.app);
                ConfigRefresher configRefresher = new ConfigRefresher(muteState4.createPromoConfig(), muteState4.getScheduler());
                // This ScheduleUseCases gets the app, the registry's AlarmManager (keyed by the
                // class name, created by SystemServiceFactory 1) and the fixed list 1, 3, 5, 10,
                // 20.
                ConfigRefresher configRefresher2 = new ConfigRefresher(new ScheduleUseCases(muteState4.app, (AlarmManager) muteState4.services.getOrCreate(AlarmManager.class.getName(), new SystemServiceFactory(muteState4, 1)), CollectionsKt.listOf(new Integer[]{1, 3, 5, 10, 20})));
                Scheduler scheduler = muteState4.getScheduler();
                // Comes from the registry with case 0 of this class as its creator.
                LocaleChangeManager topicSubscriptionHandler = (LocaleChangeManager) muteState4.services.getOrCreate("com.norbebex.zozulya.notifications.LocaleChangeManager", new DependencyProvider(muteState4, 0));
                NotificationsRepository dataSource = (NotificationsRepository) muteState4.services.getOrCreate("com.norbebex.zozulya.notifications.domain.NotificationsRepository", new ServiceFactory(muteState4, 21));
                // The result holds six features in this order: promo state, promo manager,
                // analytics input, the two config refreshers and the notifications handler.
                return FeatureList.of(new AppFeature[]{promoState, promoManager, analyticsInput, configRefresher, configRefresher2, new NotificationsHandler(scheduler, muteState4.app, topicSubscriptionHandler, dataSource)});
            case 7:
                AppGraph muteState5 = this.container;
                // The exact-alarm permission object is keyed in the registry with case 15,
                // provideAlarmScheduler, as its creator.
                ExactAlarmPermission exactAlarmPermission = (ExactAlarmPermission) muteState5.services.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.ScheduleExactAlarmPermissionRepository", new DependencyProvider(muteState5, 15));
                ServiceRegistry serviceContainer2 = muteState5.services;
                // Reads the same key as provideBeepEnabled, so this case and case 9 share
                // whichever beepSettingsRepository() result is stored first.
                Object cachedEnabled = serviceContainer2.instances.get("com.velrara.zozulya.beep.domain.interfaces.BeepEnabledRepository");
                Object enabled;
                if (cachedEnabled == null) {
                    synchronized (serviceContainer2.instances) {
                        Object createdEnabled = serviceContainer2.instances.get("com.velrara.zozulya.beep.domain.interfaces.BeepEnabledRepository");
                        if (createdEnabled == null) {
                            createdEnabled = muteState5.beepSettingsRepository();
                            serviceContainer2.instances.put("com.velrara.zozulya.beep.domain.interfaces.BeepEnabledRepository", createdEnabled);
                        }
                        enabled = ServiceRegistry.unwrap(createdEnabled);
                    }
                } else {
                    enabled = ServiceRegistry.unwrap(cachedEnabled);
                }
                // The gate combines the permission object with the stored enabled repository, cast
                // to BeepSettingsRepository.
                AlarmPermissionGate alarmPermissionGate = new AlarmPermissionGate(exactAlarmPermission, (BeepSettingsRepository) enabled);
                Store storage = muteState5.beepSettingsRepository();
                Store prefs = muteState5.beepModePreferences();
                NextTimeRepository timeCache = muteState5.nextTimeRepository();
                // The flag is read from AppState once, at build time, and MainSettings receives
                // that value rather than the state holder.
                Flag flag = (Flag) AppState.state.getValue();
                SetBeepModeUseCaseFactory gateFactory = new SetBeepModeUseCaseFactory(muteState5, 0);
                Store reminderStorage = muteState5.beepSettingsRepository();
                // The two SetTimeUseCase objects take the same dependencies and differ only in the
                // final argument, 0 and 1.
                SetTimeUseCase setTimeUseCase = new SetTimeUseCase(muteState5.beepSettingsRepository(), muteState5.beepScheduler(), muteState5.analytics(), 0);
                SetTimeUseCase setTimeUseCase2 = new SetTimeUseCase(muteState5.beepSettingsRepository(), muteState5.beepScheduler(), muteState5.analytics(), 1);
                DaysOfWeekSource callQueueDays = muteState5.getDaysOfWeek();
                Store callQueueStore = muteState5.beepScheduler();
                Logger callQueueLogger = muteState5.analytics();
                // SetDaysOfWeekUseCase is filled field by field after a no-argument constructor;
                // its logger is a lazy from UseCaseFactory 28, made on first access.
                SetDaysOfWeekUseCase setDaysOfWeekUseCase = new SetDaysOfWeekUseCase();
                setDaysOfWeekUseCase.daysOfWeek = callQueueDays;
                setDaysOfWeekUseCase.scheduler = callQueueStore;
                setDaysOfWeekUseCase.analytics = callQueueLogger;
                setDaysOfWeekUseCase.logger = LazyKt.lazy(new UseCaseFactory(28));
                SettingsToggles settingsToggles = new SettingsToggles(muteState5.beepSettingsRepository(), muteState5.beepScheduler(), muteState5.analytics(), 1);
                // This ScheduleUseCases constructor bundles the four use cases above with a final
                // 1, unlike the three-argument one in case 6.
                ScheduleUseCases jobCounter = new ScheduleUseCases(setTimeUseCase, setTimeUseCase2, setDaysOfWeekUseCase, settingsToggles, 1);
                // ReminderScheduler takes the bundle with the mode preferences, next-time
                // repository and defaults, plus a BackoffConfig 14 and a LogProvider 23.
                ReminderScheduler reminderScheduler = new ReminderScheduler(reminderStorage, jobCounter, muteState5.beepModePreferences(), muteState5.nextTimeRepository(), muteState5.getDefaults(), new BackoffConfig(14), new LogProvider(23));
                return new MainSettings(alarmPermissionGate, storage, prefs, timeCache, flag, gateFactory, reminderScheduler);
            case 8:
                AppGraph muteState6 = this.container;
                // All three repositories come from the registry; the volume repository's creator
                // is case 10 of this class.
                return new ReviewEventHandler((ThemeRepository) muteState6.services.getOrCreate("com.velrara.settings.domain.repository.ThemeRepository", new ServiceFactory(muteState6, 26)), (AlarmManagerTypeRepository) muteState6.services.getOrCreate("com.velrara.settings.domain.repository.AlarmManagerTypeRepository", new SystemServiceFactory(muteState6, 16)), muteState6.getDefaults(), (VolumeSettingRepository) muteState6.services.getOrCreate("com.velrara.settings.domain.repository.VolumeSettingRepository", new DependencyProvider(muteState6, 10)));
            case 9:
                return provideBeepEnabled();
            case 10:
                AppGraph muteState7 = this.container;
                return new VolumeSettingRepository(muteState7.getPreferences(), muteState7.getScheduler());
            case 11:
                return new FactoryStub(11, this.container);
            case 12:
                return new SetBeepModeUseCaseFactory(this.container, 1);
            case 13:
                return new ServiceHelper(this.container, 0);
            case 14:
                return new ServiceHelper(this.container, 1);
            case 15:
                return provideAlarmScheduler();
            case 16:
                AppGraph muteState8 = this.container;
                // Each of the five dependencies is wrapped in LazyKt.lazy, so cases 25, 22, 23 and
                // 24 and ServiceFactory 25 run only when the scheduler first reads the matching
                // value, not when it is built.
                return new BeepSchedulerImpl(LazyKt.lazy(new DependencyProvider(muteState8, 25)), LazyKt.lazy(new DependencyProvider(muteState8, 22)), LazyKt.lazy(new DependencyProvider(muteState8, 23)), LazyKt.lazy(new ServiceFactory(muteState8, 25)), LazyKt.lazy(new DependencyProvider(muteState8, 24)));
            case 17:
                AppGraph muteState9 = this.container;
                // The node flow is stored in the registry under its type name, created by case 19.
                return new ObserveConnectedNodesUseCase((Flow) muteState9.services.getOrCreate("kotlinx.coroutines.flow.Flow<kotlin.collections.Set<com.google.android.gms.wearable.Node>>", new DependencyProvider(muteState9, 19)));
            case 18:
                return this.container.beepSettingsRepository();
            case 19:
                AppGraph muteState10 = this.container;
                SyncSender syncSender = (SyncSender) muteState10.services.getOrCreate("com.google.android.horologist.`data`.apphelper.DataLayerAppHelper", new DependencyProvider(muteState10, 20));
                // The SyncSender from case 20 is wrapped in a DataLayerSync with null and 0, then
                // in a WearSync with 7.
                return new WearSync(7, new DataLayerSync(syncSender, null, 0));
            case 20:
                AppGraph muteState11 = this.container;
                return new SyncSender(muteState11.app, (DataLayerRegistry) muteState11.services.getOrCreate("com.google.android.horologist.`data`.WearDataLayerRegistry", new SystemServiceFactory(muteState11, 17)));
            case 21:
                // FirebaseAnalytics.getInstance returns the process-wide instance for the
                // application context; case 5 reaches this only through the registry.
                FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.container.app);
                return instance;
            case 22:
                AppGraph muteState12 = this.container;
                BeepSettingsRepository beepSettings = muteState12.beepSettingsRepository();
                DaysOfWeekSource daysOfWeek = muteState12.getDaysOfWeek();
                return new ChimeCalculators(beepSettings, daysOfWeek);
            case 23:
                return provideBeepInterval();
            case 24:
                AppGraph muteState13 = this.container;
                return (NextTimeRepository) muteState13.services.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepNextTimeRepository", new ServiceFactory(muteState13, 22));
            case 25:
                AppGraph muteState14 = this.container;
                return (BeepManager) muteState14.services.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepManager", new SystemServiceFactory(muteState14, 3));
            case 26:
                AppGraph muteState15 = this.container;
                App app2 = muteState15.app;
                // Five players are built, each with its own LogProvider 15; the three
                // BellChimeCalculators differ only in their first argument, 2, 0 and 1, and each
                // makes its own settings and days calls.
                SoundPlayer soundPlayer = new SoundPlayer(app2, new LogProvider(15), muteState15.vibrationController(), muteState15.getRingtoneRepository());
                ShipBellPlayer spokenTimePlayer = new ShipBellPlayer(app2, muteState15.vibrationController(), muteState15.voiceRepository(), new LogProvider(15));
                LogProvider bellLogProvider = new LogProvider(15);
                BeepSettingsRepository bellSettings = muteState15.beepSettingsRepository();
                DaysOfWeekSource bellDaysOfWeek = muteState15.getDaysOfWeek();
                BellChimeCalculator bellScheduler = new BellChimeCalculator(2, bellDaysOfWeek, bellSettings);
                ShipBellPlayer shipBellPlayer = new ShipBellPlayer(app2, bellLogProvider, bellScheduler, muteState15.vibrationController());
                LogProvider chimeLogProvider = new LogProvider(15);
                BeepSettingsRepository chimeSettings = muteState15.beepSettingsRepository();
                DaysOfWeekSource chimeDaysOfWeek = muteState15.getDaysOfWeek();
                BellChimeCalculator chimeScheduler = new BellChimeCalculator(0, chimeDaysOfWeek, chimeSettings);
                ChimeSoundPlayer chimeSoundPlayer = new ChimeSoundPlayer(app2, chimeLogProvider, chimeScheduler, muteState15.vibrationController());
                LogProvider playerLogProvider = new LogProvider(15);
                BeepSettingsRepository playerSettings = muteState15.beepSettingsRepository();
                DaysOfWeekSource playerDaysOfWeek = muteState15.getDaysOfWeek();
                BellChimeCalculator playerScheduler = new BellChimeCalculator(1, playerDaysOfWeek, playerSettings);
                LaChiesaPlayer chimePlayer = new LaChiesaPlayer(app2, playerLogProvider, playerScheduler, muteState15.vibrationController());
                // The six-argument ChimeSoundPlayer combines all five players with the beep mode
                // preferences, a different constructor from the four-argument one above.
                return new ChimeSoundPlayer(soundPlayer, spokenTimePlayer, shipBellPlayer, chimeSoundPlayer, chimePlayer, muteState15.beepModePreferences());
            case 27:
                AppGraph muteState16 = this.container;
                // The first lazy uses id 29, which has no case and so yields
                // container.getDefault() when read; the other six come from ServiceFactory ids 25,
                // 0, 14, 1, 2 and 12.
                return new SettingsGraph(LazyKt.lazy(new DependencyProvider(muteState16, 29)), LazyKt.lazy(new ServiceFactory(muteState16, 25)), LazyKt.lazy(new ServiceFactory(muteState16, 0)), LazyKt.lazy(new ServiceFactory(muteState16, 14)), LazyKt.lazy(new ServiceFactory(muteState16, 1)), LazyKt.lazy(new ServiceFactory(muteState16, 2)), LazyKt.lazy(new ServiceFactory(muteState16, 12)));
            case 28:
                AppGraph muteState17 = this.container;
                // The migrator gets the preferences and the registry's current-version provider,
                // created by ServiceFactory 10.
                return new BeepModeMigrator(muteState17.getPreferences(), (CurrentVersionProvider) muteState17.services.getOrCreate("com.velrara.zozulya.beep.domain.CurrentVersionProvider", new ServiceFactory(muteState17, 10)));
            default:
                return this.container.getDefault();
        }
    }

    /**
     * Used by case 15: builds a new AlarmPermissionChecker on each call from the app, the
     * registry's AlarmManager and a VersionProvider cached once under its key with the
     * double-checked pattern, so the checkers share one VersionProvider.
     */
    private final Object provideAlarmScheduler() {
        AppGraph muteState = this.container;
        App app = muteState.app;
        AlarmManager alarmManager = (AlarmManager) muteState.services.getOrCreate(AlarmManager.class.getName(), new SystemServiceFactory(muteState, 1));
        ServiceRegistry services = muteState.services;
        Object cached = services.instances.get("com.velrara.zozulya.common.VersionProvider");
        Object instance;
        if (cached == null) {
            synchronized (services.instances) {
                Object created = services.instances.get("com.velrara.zozulya.common.VersionProvider");
                if (created == null) {
                    created = new VersionProvider();
                    services.instances.put("com.velrara.zozulya.common.VersionProvider", created);
                }
                instance = ServiceRegistry.unwrap(created);
            }
        } else {
            instance = ServiceRegistry.unwrap(cached);
        }
        VersionProvider versionProvider = (VersionProvider) instance;
        return new AlarmPermissionChecker(app, alarmManager, versionProvider);
    }

    /**
     * Used by case 9: returns the object stored under the enabled-repository key, storing the
     * result of beepSettingsRepository() on the first call; case 7 reads the same key.
     */
    private final Object provideBeepEnabled() {
        AppGraph muteState = this.container;
        ServiceRegistry services = muteState.services;
        // Double-checked lookup in the container's instance cache
        Object cached = services.instances.get("com.velrara.zozulya.beep.domain.interfaces.BeepEnabledRepository");
        Object instance;
        if (cached == null) {
            synchronized (services.instances) {
                Object created = services.instances.get("com.velrara.zozulya.beep.domain.interfaces.BeepEnabledRepository");
                if (created == null) {
                    created = muteState.beepSettingsRepository();
                    services.instances.put("com.velrara.zozulya.beep.domain.interfaces.BeepEnabledRepository", created);
                }
                instance = ServiceRegistry.unwrap(created);
            }
        } else {
            instance = ServiceRegistry.unwrap(cached);
        }
        return (BeepSettingsRepository) instance;
    }

    /**
     * Used by case 23: same pattern under a separate key, seeded by its own
     * beepSettingsRepository() call, so this key and the enabled key hold one object only if that
     * method returns the same one each time.
     */
    private final Object provideBeepInterval() {
        AppGraph muteState = this.container;
        ServiceRegistry services = muteState.services;
        Object cached = services.instances.get("com.velrara.zozulya.beep.domain.interfaces.BeepIntervalRepository");
        Object instance;
        if (cached == null) {
            synchronized (services.instances) {
                Object created = services.instances.get("com.velrara.zozulya.beep.domain.interfaces.BeepIntervalRepository");
                if (created == null) {
                    created = muteState.beepSettingsRepository();
                    services.instances.put("com.velrara.zozulya.beep.domain.interfaces.BeepIntervalRepository", created);
                }
                instance = ServiceRegistry.unwrap(created);
            }
        } else {
            instance = ServiceRegistry.unwrap(cached);
        }
        return (BeepSettingsRepository) instance;
    }
}
