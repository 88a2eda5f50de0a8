package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;

import androidx.datastore.preferences.PreferenceDataStoreFile;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;

import co.touchlab.kermit.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velrara.zozulya.App;

import java.util.Collections;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * The app's dependency container: the registry that holds one instance of each service, and the
 * accessors that make them on first use.
 */
public final class AppGraph {
    /**
     * Static, so there is one scope per process, shared by every AppGraph; nothing here cancels
     * it.
     */
    private static final AppScope APP_SCOPE = new AppScope();

    public final App app;
    /**
     * All four fields are the same registry, so an entry made through one is seen through all.
     */
    public final ServiceRegistry store = new ServiceRegistry();
    public final ServiceRegistry services = store;
    public final ServiceRegistry registry = store;
    public final ServiceRegistry instances = store;

    public AppGraph(App app) {
        this.app = app;
    }

    /** The scope of work that lives as long as the app. */
    public static AppScope appScope() {
        return APP_SCOPE;
    }

    public final CoroutineScope scope() {
        return APP_SCOPE;
    }

    public final AppScope getScheduler() {
        return APP_SCOPE;
    }

    public final android.content.Context getContext() {
        return app;
    }

    public final DispatcherSet dispatchers() {
        // getOrCreate makes a service once per key and returns that instance afterwards. Two
        // accessors with the same key share one instance, so keys must stay distinct unless
        // sharing is meant.
        return (DispatcherSet) store.getOrCreate("unnamed.DispatcherSet", DispatcherSet::new);
    }

    /** The app's one Preferences DataStore, in the file "settings". */
    public final Storage storage() {
        // Only one DataStore may be active per file in a process, so the "settings" store must be
        // made only here. It has no corruption handler and no migrations, and writes in APP_SCOPE.
        return (Storage) store.getOrCreate("androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>",
                () -> new Storage(PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(), APP_SCOPE,
                        () -> PreferenceDataStoreFile.preferencesDataStoreFile(app, "settings")), dispatchers()));
    }

    public final androidx.datastore.core.DataStore getPreferences() {
        // The same DataStore that storage() wraps.
        return storage().dataStore;
    }

    /** The chime settings (on or off, interval, day-time window). */
    public final BeepSettingsRepository beepSettingsRepository() {
        // Passing storage() and dispatchers() makes them first when needed; the registry returns
        // existing ones afterwards.
        return (BeepSettingsRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepSettingsRepository",
                () -> new BeepSettingsRepository(storage(), dispatchers()));
    }

    public final DaysOfWeekSource getDaysOfWeek() {
        return (DaysOfWeekSource) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepDaysOfWeekRepository",
                () -> new ScheduleRepository(storage(), dispatchers()));
    }

    /** The chime mode. */
    public final BeepModePreferences beepModePreferences() {
        return (BeepModePreferences) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepModeRepository",
                () -> new BeepModePreferences(storage(), dispatchers()));
    }

    public final NextTimeRepository nextTimeRepository() {
        return (NextTimeRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepNextTimeRepository",
                () -> new DefaultNextTimeRepository(storage(), dispatchers()));
    }

    public final AlarmManagerTypeRepository alarmManagerType() {
        return (AlarmManagerTypeRepository) store.getOrCreate("com.velrara.settings.domain.repository.AlarmManagerTypeRepository",
                () -> new AlarmManagerTypeRepository(storage(), dispatchers()));
    }

    public final AlarmManager alarmManager() {
        // System services are cached under their class name like any other service.
        return (AlarmManager) store.getOrCreate(AlarmManager.class.getName(), () -> app.getSystemService(AlarmManager.class));
    }

    /** Arms and cancels the chime's exact alarm. */
    public final BeepManager beepManager() {
        // The four dependencies are lazy, so making the manager reads no system service. The last
        // one is the alarm-mode repository.
        return (BeepManager) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepManager",
                () -> new AlarmBeepManager(LazyKt.lazy(this::alarmManager), LazyKt.lazy(() -> new AppContextHolder(app)),
                        LazyKt.lazy(VersionProvider::new), LazyKt.lazy(this::alarmManagerType)));
    }

    /** The chime scheduler. */
    public final Scheduler beepScheduler() {
        // ChimeCalculators is made on first use from the shared settings and days repositories.
        return (Scheduler) store.getOrCreate("com.velrara.zozulya.beep.domain.BeepScheduler",
                () -> new BeepSchedulerImpl(LazyKt.lazy(this::beepManager), LazyKt.lazy(() -> new ChimeCalculators(beepSettingsRepository(), getDaysOfWeek())),
                        LazyKt.lazy(this::beepSettingsRepository), LazyKt.lazy(this::beepModePreferences), LazyKt.lazy(this::nextTimeRepository)));
    }

    public final AnalyticsTracker analyticsTracker() {
        return (AnalyticsTracker) store.getOrCreate("com.velrara.zozulya.analytics.AnalyticsTracker",
                () -> new AnalyticsTracker(FirebaseAnalytics.getInstance(app)));
    }

    /** The settings' analytics. */
    public final Analytics analytics() {
        return (Analytics) store.getOrCreate("com.velrara.zozulya.analytics.Analytics",
                () -> new Analytics(analyticsTracker(), new AnalyticsPreferences(analyticsTracker())));
    }

    public final CurrentVersionProvider currentVersionProvider() {
        return (CurrentVersionProvider) store.getOrCreate("com.velrara.zozulya.beep.domain.CurrentVersionProvider",
                () -> new AppInfoProvider(app));
    }

    public final BeepModeMigrator beepModeMigrator() {
        return (BeepModeMigrator) store.getOrCreate("com.velrara.zozulya.beep.domain.BeepModeMigrator",
                () -> new BeepModeMigrator(getPreferences(), currentVersionProvider()));
    }

    /** The end of a temporary mute. */
    public final MuteRepository getMuteRepository() {
        return (MuteRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepMuteRepository",
                () -> new MuteRepository(storage(), dispatchers()));
    }

    public final BeepVibrationRepository vibrationRepository() {
        return (BeepVibrationRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepVibrationRepository",
                () -> new BeepVibrationStore(storage(), dispatchers()));
    }

    public final SuppressSoundRepository suppressSoundRepository() {
        return (SuppressSoundRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.SuppressSoundWhenMediaOrCallRepository",
                () -> new SuppressSoundRepository(storage(), dispatchers()));
    }

    /** The player of the chosen chime mode. */
    public final BellPlayer soundOutput() {
        // All five players share one VibrationController. The outer player gets them all, together
        // with the mode preferences.
        return (BellPlayer) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepPlayer", () -> {
            AppGraph muteState15 = this;
            App app2 = muteState15.app;
            SoundPlayer soundPlayer = new SoundPlayer(app2, new LogProvider(15), muteState15.vibrationController(), muteState15.getRingtoneRepository());
            ShipBellPlayer spokenTimePlayer = new ShipBellPlayer(app2, muteState15.vibrationController(), muteState15.voiceRepository(), new LogProvider(15));
            ShipBellPlayer shipBellPlayer = new ShipBellPlayer(app2, new LogProvider(15), new BellChimeCalculator(2, muteState15.getDaysOfWeek(), muteState15.beepSettingsRepository()), muteState15.vibrationController());
            ChimeSoundPlayer chimeSoundPlayer = new ChimeSoundPlayer(app2, new LogProvider(15), new BellChimeCalculator(0, muteState15.getDaysOfWeek(), muteState15.beepSettingsRepository()), muteState15.vibrationController());
            LaChiesaPlayer chimePlayer = new LaChiesaPlayer(app2, new LogProvider(15), new BellChimeCalculator(1, muteState15.getDaysOfWeek(), muteState15.beepSettingsRepository()), muteState15.vibrationController());
            return new ChimeSoundPlayer(soundPlayer, spokenTimePlayer, shipBellPlayer, chimeSoundPlayer, chimePlayer, muteState15.beepModePreferences());
        });
    }

    public final BeepPlayerImpl beepPlayer() {
        // Every dependency is lazy, so none is made until playback first needs it.
        return (BeepPlayerImpl) store.getOrCreate("com.velrara.zozulya.beep.domain.BeepPlayerImpl",
                () -> new BeepPlayerImpl(LazyKt.lazy(this::beepSettingsRepository), LazyKt.lazy(this::vibrationRepository),
                        LazyKt.lazy(this::getMuteRepository), LazyKt.lazy(() -> (Logger) new LogProvider(17).invoke()),
                        LazyKt.lazy(this::analyticsTracker), LazyKt.lazy(this::suppressSoundRepository),
                        LazyKt.lazy(() -> new AppInfo(app)), LazyKt.lazy(this::soundOutput)));
    }

    /** Plays the chime when the playback service starts, then arms the next one. */
    public final ChimePlaybackCoordinator getChimePlaybackCoordinator() {
        return (ChimePlaybackCoordinator) store.getOrCreate("com.velrara.zozulya.beep.domain.ChimePlaybackCoordinator",
                () -> new ChimePlaybackCoordinator(LazyKt.lazy(this::beepPlayer), LazyKt.lazy(this::beepScheduler)));
    }

    // ---- playback ----

    /** Vibrates as the chime players ask. */
    public final VibrationController vibrationController() {
        return (VibrationController) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.VibrationRepository",
                () -> new VibrationController(app));
    }

    /** The built-in and user ringtones, and the chosen one. */
    public final RingtoneRepository getRingtoneRepository() {
        // The same storage fills three constructor roles, so all three read and write one
        // DataStore.
        return (RingtoneRepository) store.getOrCreate("com.velrara.zozulya.beep.data.ringtone.RingtoneRepository",
                () -> new RingtoneRepository(storage(), dispatchers(), storage(), storage(), new WearDataClientProvider(app)));
    }

    /** The spoken-time settings (voice, announcement). */
    public final VoiceRepository voiceRepository() {
        return (VoiceRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.VoiceRepository",
                () -> new VoiceRepository(getPreferences()));
    }

    // ---- notifications ----

    public final NotificationManager notificationManager() {
        // Cached under the class name, like the alarm manager.
        return (NotificationManager) store.getOrCreate(NotificationManager.class.getName(), () -> app.getSystemService(NotificationManager.class));
    }

    /** Posts push messages and engagement notifications. */
    public final NotificationSender notificationSender() {
        return (NotificationSender) store.getOrCreate("com.norbebex.zozulya.notifications.NotificationManager",
                () -> new NotificationSender(app, notificationManager(), dispatchers(), APP_SCOPE));
    }

    public final EngagementNotifier engagementNotifier() {
        return (EngagementNotifier) store.getOrCreate("com.norbebex.zozulya.notifications.EngagementNotificationManager",
                () -> new EngagementNotifier(app, notificationSender(), dispatchers()));
    }

    /** The Pro status as the store holds it. */
    public final UserStatusProvider userStatusProvider() {
        return (UserStatusProvider) store.getOrCreate("unnamed.UserStatusProvider", () -> new UserStatusProvider(storage()));
    }

    public final NotificationsRepository notificationsRepository() {
        return (NotificationsRepository) store.getOrCreate("com.norbebex.zozulya.notifications.domain.NotificationsRepository",
                () -> new NotificationsRepository(storage(), dispatchers()));
    }

    /** The push topics (ServiceFactory case 9). */
    public final TopicSubscriptionManager topicSubscriptionManager() {
        // FirebaseMessaging also sits in the registry under its own key, so any other accessor
        // using that key shares it.
        return (TopicSubscriptionManager) store.getOrCreate("com.norbebex.zozulya.notifications.TopicSubscriptionManager",
                () -> new TopicSubscriptionManager((FirebaseMessaging) store.getOrCreate("com.google.firebase.messaging.FirebaseMessaging", FirebaseMessaging::getInstance),
                        dispatchers(), notificationsRepository(), userStatusProvider()));
    }

    /** Keeps the push topics on the language and Pro status (DependencyProvider case 0). */
    public final LocaleChangeManager getLocaleChangeManager() {
        return (LocaleChangeManager) store.getOrCreate("com.norbebex.zozulya.notifications.LocaleChangeManager",
                () -> new LocaleChangeManager(topicSubscriptionManager(), getScheduler()));
    }

    /**
     * What the app starts at launch (DependencyProvider case 6): promotions, purchase handling, the
     * promo config and engagement alarms refreshed, push topics on the language.
     */
    public final FeatureList features() {
        // The features are made on the first call and kept; the promo manager and purchase
        // handling are the same instances their own accessors return.
        return (FeatureList) store.getOrCreate("unnamed.FeatureList", () -> FeatureList.of(new AppFeature[]{promoManager(), purchaseUpdates(),
                new ConfigRefresher(promoConfig(), getScheduler()),
                new ConfigRefresher(new EngagementAlarmScheduler(app, alarmManager(), CollectionsKt.listOf(new Integer[]{1, 3, 5, 10, 20}), storage()), getScheduler()),
                new NotificationsHandler(getScheduler(), app, getLocaleChangeManager(), notificationsRepository())}));
    }

    // ---- pro ----

    /** Owns the Play Billing client and the stream of purchase updates. */
    public final BillingManager billingClientProvider() {
        return (BillingManager) store.getOrCreate("com.velrara.zozulya.billing.app.play.BillingClientProvider",
                () -> new BillingManager(app));
    }

    /** The app's one billing manager: product details, purchase flow, purchase queries and processing. */
    public final BillingManager2 getBillingManager() {
        // Wraps the same BillingManager that billingClientProvider returns, so both share one
        // billing client.
        return (BillingManager2) store.getOrCreate("com.velrara.zozulya.billing.BillingRepository",
                () -> new BillingManager2(billingClientProvider(), dispatchers().workDispatcher));
    }

    public final PurchaseVerifier purchaseVerifier() {
        return (PurchaseVerifier) store.getOrCreate("com.velrara.zozulya.billing.PurchaseVerifier", PurchaseVerifier::new);
    }

    /** The start-up feature that acknowledges and processes the purchases Play reports. */
    public final AnalyticsInput purchaseUpdates() {
        return (AnalyticsInput) store.getOrCreate("com.velrara.zozulya.billing.ProStatusInitializer", () -> {
            // Made on first use, normally when features() builds the start-up list.
            return new AnalyticsInput(getBillingManager(), purchaseVerifier(), app);
        });
    }

    /** The last use of a Pro feature and the hours it is kept. */
    public final UsageRepository usageRepository() {
        // The reset hours come from a resource, read once when the repository is made.
        return (UsageRepository) store.getOrCreate("com.velrara.zozulya.pro.ProFeaturesRepository",
                () -> new UsageRepository(getPreferences(), dispatchers(), app.getResources().getInteger(com.velrara.zozulya.R.integer.pro_features_reset_hours)));
    }

    public final ProResetChecker proResetChecker() {
        return (ProResetChecker) store.getOrCreate("com.velrara.zozulya.pro.ShouldResetProFeaturesUseCase",
                () -> new ProResetChecker(userStatusProvider(), usageRepository(), new LoggerFactory(4).invoke()));
    }

    public final ObserveProFeaturesResetTime observeProFeaturesResetTime() {
        return (ObserveProFeaturesResetTime) store.getOrCreate("com.velrara.zozulya.pro.ObserveProFeaturesResetTimeUseCase",
                () -> new ObserveProFeaturesResetTime(usageRepository(), LazyKt.lazy(() -> Logger.Companion.withTag("ObserveProFeaturesResetTimeUseCase"))));
    }

    /** What the Pro-features reset reads and writes (ResetProFeaturesUseCase). */
    public final ProFeatureResetter proFeatureResetter() {
        return (ProFeatureResetter) store.getOrCreate("com.velrara.zozulya.pro.ResetProFeaturesUseCase",
                () -> new ProFeatureResetter(LazyKt.lazy(this::proResetChecker), LazyKt.lazy(this::beepModePreferences),
                        LazyKt.lazy(this::getRingtoneRepository), LazyKt.lazy(this::vibrationRepository),
                        LazyKt.lazy(this::usageRepository), LazyKt.lazy(this::analyticsTracker),
                        LazyKt.lazy(new LoggerInitializer(16))));
    }

    /** Runs the Pro-features reset once in the app scope (the app does it at start); true when it reset them. */
    public final kotlinx.coroutines.Deferred<Object> resetProFeatures() {
        // Not cached: each call starts a new reset in APP_SCOPE. App calls it once per onCreate.
        return BuildersKt.async(APP_SCOPE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProFeatureResetTask(proFeatureResetter()));
    }

    /** Picks the screen the app opens on: Get Pro on the launches the config names, else the main screen. */
    public final StartupNavigator startupNavigator() {
        return (StartupNavigator) store.getOrCreate("com.velrara.zozulya.StartScreenUseCase", () -> {
            java.util.List<Integer> promoStarts = new java.util.ArrayList<>();
            // Copies the resource's ints into a list in order; an empty array gives an empty list.
            for (int start : app.getResources().getIntArray(com.velrara.zozulya.R.array.get_pro_launches)) promoStarts.add(start);
            return new StartupNavigator(new BeepSettingsState(new StatusOwner(getPreferences(), new StartupDispatcher(dispatchers().io)),
                    promoConfig(), LazyKt.lazy(() -> new LoggerFactory(8).invoke()), promoStarts));
        });
    }

    // ---- ads ----

    /** Which ad SDK shows the interstitials: AdMob (a build may register another ProviderHolder first). */
    public final ProviderHolder adProviderHolder() {
        // The first ProviderHolder registered under this key is kept, so one registered earlier
        // overrides AdMob.
        return (ProviderHolder) store.getOrCreate("unnamed.ProviderHolder", () -> new ProviderHolder(AdProviderType.ADMOB));
    }

    /** The interstitial ads provider, made once in the app scope (ServiceFactory case 4). */
    @SuppressWarnings("unchecked")
    public final kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider> adsProvider() {
        // The Deferred is cached, so the work runs once. CoroutineStart.DEFAULT starts it in
        // APP_SCOPE on the first call, and later callers await the same result.
        return (kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider>) store.getOrCreate(
                "kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider>",
                () -> BuildersKt.async(APP_SCOPE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PromoStartTask(
                        userStatusProvider(),
                        dispatchers(), app, promoConfig(), APP_SCOPE, null, 6)));
    }

    // ---- wear ----

    /** Receives the ringtone files a watch sends and downloads them (IncomingDataHandler, WearableAssetDownloaderImpl). */
    public final IncomingDataHandler incomingDataHandler() {
        return (IncomingDataHandler) store.getOrCreate("com.velrara.zozulya.beep.data.wear.WearableAssetDownloader",
                () -> new IncomingDataHandler(app, dispatchers(), LazyKt.lazy(this::incomingRingtoneProcessor)));
    }

    /** Installs a downloaded ringtone file (ProcessIncomingRingtoneUseCase). */
    public final IncomingRingtoneProcessor incomingRingtoneProcessor() {
        return (IncomingRingtoneProcessor) store.getOrCreate("com.velrara.zozulya.beep.domain.ProcessIncomingRingtoneUseCase",
                () -> new IncomingRingtoneProcessor(new RingtoneInstaller(app, getRingtoneRepository())));
    }

    /** The Wear OS data layer clients (DependencyProvider 20: WearDataLayerRegistry). */
    public final DataLayerRegistry wearDataLayerRegistry() {
        return (DataLayerRegistry) store.getOrCreate("com.google.android.horologist.`data`.WearDataLayerRegistry",
                () -> new DataLayerRegistry(app));
    }

    public final SyncSender dataLayerAppHelper() {
        return (SyncSender) store.getOrCreate("com.google.android.horologist.`data`.apphelper.DataLayerAppHelper",
                () -> new SyncSender(app, wearDataLayerRegistry()));
    }

    /** The connected watches with the app (DependencyProvider 17 and 19). */
    public final ObserveConnectedNodesUseCase wearNodes() {
        return (ObserveConnectedNodesUseCase) store.getOrCreate("com.velrara.zozulya.wear.ObserveConnectedNodesUseCase",
                () -> new ObserveConnectedNodesUseCase((kotlinx.coroutines.flow.Flow) store.getOrCreate("kotlinx.coroutines.flow.Flow<kotlin.collections.Set<com.google.android.gms.wearable.Node>>",
                        () -> new WearSync(7, new DataLayerSync(dataLayerAppHelper(), null, 0)))));
    }

    /** The prompts the main screen shows (install the app on a watch). */
    public final PromptQueue promptQueue() {
        return (PromptQueue) store.getOrCreate("unnamed.PromptQueue", PromptQueue::new);
    }

    /** Prompts to install the app on each connected watch that lacks it, once per watch. */
    public final NodeInstallJob nodeInstallJob() {
        // Not cached: each call makes a new job, while they all share one PromptQueue.
        return new NodeInstallJob(new WearInstaller(dataLayerAppHelper(), storage(), (Logger) new LoggerInitializer(0).invoke()), promptQueue());
    }

    // ---- promotions ----

    /** The promo config (remote config over the app's defaults); createPromoConfig makes a new one. */
    public final PromoConfig promoConfig() {
        // Cached; createPromoConfig is not, and each call to it makes a separate instance.
        return (PromoConfig) store.getOrCreate("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig", this::createPromoConfig);
    }

    public final PromoConfig createPromoConfig() {
        // Uses the shared storage and the FirebaseRemoteConfig singleton.
        return new PromoConfig(storage(), com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(), app.getResources());
    }

    /** When each promo was last shown. */
    public final PromoEventDataStoreStorage promoEventStorage() {
        return (PromoEventDataStoreStorage) store.getOrCreate("pro.shinepp.promotion.storage.PromoEventDataStoreStorage", new PromoServiceFactory(this, 16));
    }

    /** The promo rules: rate us, share, get Pro, more apps, the ad. */
    @SuppressWarnings("unchecked")
    public final java.util.List<PromoRule> promoRules() {
        return (java.util.List<PromoRule>) store.getOrCreate("kotlin.collections.List<pro.lanrorio.shiftschedule.promotion.domain.PromoEventRule>", new PromoServiceFactory(this, 5));
    }

    /** The promo event stream the screens follow. */
    public final ScreenFlowProvider screenFlow() {
        return (ScreenFlowProvider) store.getOrCreate("pro.lanrorio.shiftschedule.promotion.ui.screenflow.ScreenFlowProvider", ScreenFlowProvider::new);
    }

    public final PromoManager promoManager() {
        // The ads provider is passed lazily, so the ad Deferred starts only when PromoManager
        // first asks for it.
        return (PromoManager) store.getOrCreate("pro.shinepp.promotion.PromoManager", () -> new PromoManager(app, promoConfig(), ImmediateRunner.INSTANCE,
                screenFlow(), LazyKt.lazy(this::adsProvider), promoEventStorage(), promoRules(),
                (PromoEventListener) store.getOrCreate("(pro.lanrorio.shiftschedule.promotion.domain.PromoEvent) -> kotlin.Unit", new PromoServiceFactory(this, 6))));
    }

    /** Start-up: the remote promo config is refreshed and the promo manager follows the happy moments. */
    // ---- screens ----

    public final VersionProvider versionProvider() {
        return (VersionProvider) store.getOrCreate("com.velrara.zozulya.common.VersionProvider", VersionProvider::new);
    }

    /** Whether exact alarms may be armed (DependencyProvider case 15). */
    public final ExactAlarmPermission exactAlarmPermission() {
        return (ExactAlarmPermission) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.ScheduleExactAlarmPermissionRepository",
                () -> new AlarmPermissionChecker(app, alarmManager(), versionProvider()));
    }

    /** What the main settings screen reads and changes, as DependencyProvider case 7 builds it. */
    public final MainSettings mainSettings() {
        // Not cached: each call builds new use cases over the shared repositories and scheduler.
        AlarmPermissionGate alarmPermissionGate = new AlarmPermissionGate(exactAlarmPermission(), beepSettingsRepository());
        SetTimeUseCase setBeginTime = new SetTimeUseCase(beepSettingsRepository(), beepScheduler(), analytics(), 0);
        SetTimeUseCase setEndTime = new SetTimeUseCase(beepSettingsRepository(), beepScheduler(), analytics(), 1);
        SetDaysOfWeekUseCase setDaysOfWeekUseCase = new SetDaysOfWeekUseCase();
        setDaysOfWeekUseCase.daysOfWeek = getDaysOfWeek();
        setDaysOfWeekUseCase.scheduler = beepScheduler();
        setDaysOfWeekUseCase.analytics = analytics();
        setDaysOfWeekUseCase.logger = LazyKt.lazy(() -> Logger.Companion.withTag("SetDaysOfWeekUseCase"));
        SettingsToggles settingsToggles = new SettingsToggles(beepSettingsRepository(), beepScheduler(), analytics(), 1);
        ScheduleUseCases jobCounter = new ScheduleUseCases(setBeginTime, setEndTime, setDaysOfWeekUseCase, settingsToggles, 1);
        // The case passes the container's getDefaults() here, which nothing in the tree defines; ReminderScheduler does not read it.
        ReminderScheduler reminderScheduler = new ReminderScheduler(beepSettingsRepository(), jobCounter, beepModePreferences(), nextTimeRepository(), null,
                new BackoffConfig(14), new LogProvider(23));
        // AppState.state is read once, when this is built.
        return new MainSettings(alarmPermissionGate, beepSettingsRepository(), beepModePreferences(), nextTimeRepository(), AppState.state.getValue(),
                new SetBeepModeUseCaseFactory(this, 0), reminderScheduler);
    }

    /** Which runtime permissions the app has asked for (ServiceFactory cases 11 and 27). */
    public final PermissionPreferences permissionPreferences() {
        return (PermissionPreferences) store.getOrCreate("com.velrara.ui.messages.permissions.DefaultPermissionPreferences",
                () -> new DefaultPermissionPreferences(storage(), dispatchers()));
    }

    /** The settings section's settings (ServiceFactory case 26). */
    public final ThemeRepository themeRepository() {
        return (ThemeRepository) store.getOrCreate("com.velrara.settings.domain.repository.ThemeRepository",
                () -> new ThemeRepository(storage(), dispatchers()));
    }

    // settings sections

    /** The chime volume (DependencyProvider case 10). */
    public final VolumeSettingRepository volumeSettingRepository() {
        return (VolumeSettingRepository) store.getOrCreate("com.velrara.settings.domain.repository.VolumeSettingRepository",
                () -> new VolumeSettingRepository(getPreferences(), getScheduler()));
    }

    /** The TextToSpeech voices the voice setting offers. */
    public final VoiceList voiceList() {
        // Not cached: each call makes a new VoiceList.
        return new VoiceList(app);
    }

    // ringtones

    /** The ringtones the picker and the sound catalogue show, pick, preview, import and delete. */
    public final RingtoneLibrary ringtoneLibrary() {
        return (RingtoneLibrary) store.getOrCreate("com.velrara.zozulya.beep.domain.RingtoneLibrary",
                () -> new RingtoneLibrary(app, getRingtoneRepository(), userStatusProvider()));
    }
}
