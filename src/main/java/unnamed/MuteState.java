package unnamed;

import android.app.AlarmManager;

import androidx.datastore.preferences.PreferenceDataStoreFile;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrara.zozulya.App;

import java.util.Collections;

import kotlinx.coroutines.CoroutineScope;

/**
 * The app's dependency container: the registry that holds one instance of each service, and the
 * accessors that make them on first use. Callers reach it as MuteState, AppGraph and AppDependencies.
 */
public class MuteState {
    private static final AppScope APP_SCOPE = new AppScope();

    public final App app;
    public final ScopedStore store = new ScopedStore();
    public final ServiceContainer services = store;
    public final ServiceRegistry registry = store;
    public final ServiceRegistry instances = store;

    public MuteState(App app) {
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
        return (DispatcherSet) store.getOrCreate("unnamed.DispatcherSet", AppDispatchers::new);
    }

    /** The app's one Preferences DataStore, in the file "settings". */
    public final Storage storage() {
        return (Storage) store.getOrCreate("androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>",
                () -> new Storage(PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(), APP_SCOPE,
                        () -> PreferenceDataStoreFile.preferencesDataStoreFile(app, "settings")), dispatchers()));
    }

    public final Storage statusSource() {
        return storage();
    }

    public final androidx.datastore.core.DataStore getPreferences() {
        return storage().dataStore;
    }

    /** The chime settings (on or off, interval, day-time window). */
    public final QuietHoursSettings createBeepRepository() {
        return (QuietHoursSettings) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepSettingsRepository",
                () -> new QuietHoursSettings(storage(), dispatchers()));
    }

    public final QuietHoursSettings getQuietHours() {
        return createBeepRepository();
    }

    public final QuietHoursSettings getStorage() {
        return createBeepRepository();
    }

    public final DaysOfWeekSource getDaysOfWeek() {
        return (DaysOfWeekSource) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepDaysOfWeekRepository",
                () -> new ScheduleRepository(storage(), dispatchers()));
    }

    /** The chime mode. */
    public final BeepModePreferences settingsService() {
        return (BeepModePreferences) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepModeRepository",
                () -> new BeepModePreferences(storage(), dispatchers()));
    }

    public final BeepModePreferences getPrefs() {
        return settingsService();
    }

    public final BeepModePreferences getChimeHolder() {
        return settingsService();
    }

    public final NextTimeRepository getTimeCache() {
        return (NextTimeRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepNextTimeRepository",
                () -> new DisplayRepository(storage(), dispatchers()));
    }

    public final ThemeKey alarmManagerType() {
        return (ThemeKey) store.getOrCreate("com.velrara.settings.domain.repository.AlarmManagerTypeRepository",
                () -> new ThemeKey(storage(), dispatchers()));
    }

    public final AlarmManager alarmManager() {
        return (AlarmManager) store.getOrCreate(AlarmManager.class.getName(), () -> app.getSystemService(AlarmManager.class));
    }

    /** Arms and cancels the chime's exact alarm. */
    public final BeepManager beepManager() {
        return (BeepManager) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepManager",
                () -> new AlarmBeepScheduler(new StateFlowHolder<>(this::alarmManager), new StateFlowHolder<>(() -> new AppContextHolder(app)),
                        new StateFlowHolder<>(VersionProvider::new), new StateFlowHolder<>(this::alarmManagerType)));
    }

    /** The chime scheduler. */
    public final Scheduler getStore() {
        return (Scheduler) store.getOrCreate("com.velrara.zozulya.beep.domain.BeepScheduler",
                () -> new AppFlags(new LazyValue<>(this::beepManager), new LazyValue<>(() -> new KeyHandle(getQuietHours(), getDaysOfWeek())),
                        new LazyValue<>(this::createBeepRepository), new LazyValue<>(this::settingsService), new LazyValue<>(this::getTimeCache)));
    }

    public final AnalyticsTracker analyticsTracker() {
        return (AnalyticsTracker) store.getOrCreate("com.velrara.zozulya.analytics.AnalyticsTracker",
                () -> new AnalyticsTracker(FirebaseAnalytics.getInstance(app)));
    }

    /** The settings' analytics. */
    public final Analytics getLogger() {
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

    public final PreferencesRepository suppressSoundRepository() {
        return (PreferencesRepository) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.SuppressSoundWhenMediaOrCallRepository",
                () -> new PreferencesRepository(storage(), dispatchers()));
    }

    /** The player of the chosen chime mode. */
    public final BellPlayer soundOutput() {
        return (BellPlayer) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.BeepPlayer", () -> {
            MuteState muteState15 = this;
            App app2 = muteState15.app;
            SoundPlayer soundPlayer = new SoundPlayer(app2, new LogProvider(15), muteState15.getDispatcher(), muteState15.getRingtoneRepository());
            ShipBellPlayer2 shipBellPlayer = new ShipBellPlayer2(app2, muteState15.getDispatcher(), muteState15.getPromoKey(), new LogProvider(15));
            ShipBellPlayer2 shipBellPlayer2 = new ShipBellPlayer2(app2, new LogProvider(15), new BellChimeScheduler(2, muteState15.getDaysOfWeek(), muteState15.getQuietHours()), muteState15.getDispatcher());
            ChimeSoundPlayer chimeSoundPlayer = new ChimeSoundPlayer(app2, new LogProvider(15), new BellChimeScheduler(0, muteState15.getDaysOfWeek(), muteState15.getQuietHours()), muteState15.getDispatcher());
            ChimePlayer chimePlayer = new ChimePlayer(app2, new LogProvider(15), new BellChimeScheduler(1, muteState15.getDaysOfWeek(), muteState15.getQuietHours()), muteState15.getDispatcher());
            return new ChimeSoundPlayer(soundPlayer, shipBellPlayer, shipBellPlayer2, chimeSoundPlayer, chimePlayer, muteState15.getChimeHolder());
        });
    }

    public final BeepPlayerImpl beepPlayer() {
        return (BeepPlayerImpl) store.getOrCreate("com.velrara.zozulya.beep.domain.BeepPlayerImpl",
                () -> new BeepPlayerImpl(new LazyValue<>(this::getQuietHours), new LazyValue<>(this::vibrationRepository),
                        new LazyValue<>(this::getMuteRepository), new LazyValue<>(() -> (ComponentNamespace) new LogProvider(17).invoke()),
                        new LazyValue<>(this::analyticsTracker), new LazyValue<>(this::suppressSoundRepository),
                        new LazyValue<>(() -> new AppInfo(app)), new LazyValue<>(this::soundOutput)));
    }

    /** Plays the chime when the playback service starts, then arms the next one. */
    public final ChimePlaybackCoordinator getChimePlaybackCoordinator() {
        return (ChimePlaybackCoordinator) store.getOrCreate("com.velrara.zozulya.beep.domain.ChimePlaybackCoordinator",
                () -> new ChimePlaybackCoordinator(new LazyValue<>(this::beepPlayer), new LazyValue<>(this::getStore)));
    }

    // ---- playback (issue 4) ----

    /** Vibrates as the chime players ask. */
    public final VibrationController getDispatcher() {
        return (VibrationController) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.VibrationRepository",
                () -> new VibrationController(app));
    }

    /** The built-in and user ringtones, and the chosen one. */
    public final RingtoneRepository getRingtoneRepository() {
        return (RingtoneRepository) store.getOrCreate("com.velrara.zozulya.beep.data.ringtone.RingtoneRepository",
                () -> new RingtoneRepository(storage(), dispatchers(), storage(), storage(), new TimeoutConfig(app)));
    }

    /** The spoken-time settings (voice, announcement). */
    public final PlaybackRouter getPromoKey() {
        return (PlaybackRouter) store.getOrCreate("com.velrara.zozulya.beep.domain.interfaces.VoiceRepository",
                () -> new PlaybackRouter(getPreferences()));
    }

    // ---- notifications (issue 6) ----

    // ---- pro (issue 7) ----

    /** Owns the Play Billing client and the stream of purchase updates. */
    public final BillingManager billingClientProvider() {
        return (BillingManager) store.getOrCreate("com.velrara.zozulya.billing.app.play.BillingClientProvider",
                () -> new BillingManager(app));
    }

    /** The app's one billing manager: product details, purchase flow, purchase queries and processing. */
    public final BillingManager2 getBillingManager() {
        return (BillingManager2) store.getOrCreate("com.velrara.zozulya.billing.BillingRepository",
                () -> new BillingManager2(billingClientProvider(), dispatchers().workDispatcher));
    }

    public final PurchaseVerifier purchaseVerifier() {
        return (PurchaseVerifier) store.getOrCreate("com.velrara.zozulya.billing.PurchaseVerifier", PurchaseVerifier::new);
    }

    /** Acknowledges and processes the purchases Play reports; collecting starts when it is first asked for. */
    public final AnalyticsInput purchaseUpdates() {
        return (AnalyticsInput) store.getOrCreate("com.velrara.zozulya.billing.ProStatusInitializer", () -> {
            AnalyticsInput input = new AnalyticsInput(getBillingManager(), purchaseVerifier(), app);
            input.start(APP_SCOPE);
            return input;
        });
    }

    public final UserStatusProvider userStatusProvider() {
        return (UserStatusProvider) store.getOrCreate("com.velrara.zozulya.billing.UserStatusProvider",
                () -> new UserStatusProvider(statusSource()));
    }

    /** The last use of a Pro feature and the hours it is kept. */
    public final UsageRepository usageRepository() {
        return (UsageRepository) store.getOrCreate("com.velrara.zozulya.pro.ProFeaturesRepository",
                () -> new UsageRepository(getPreferences(), dispatchers(), app.getResources().getInteger(com.velrara.zozulya.R.integer.pro_features_reset_hours)));
    }

    public final ProResetChecker proResetChecker() {
        return (ProResetChecker) store.getOrCreate("com.velrara.zozulya.pro.ShouldResetProFeaturesUseCase",
                () -> new ProResetChecker(userStatusProvider(), usageRepository(), new LogProvider2(4).invoke()));
    }

    public final ObserveProFeaturesResetTime observeProFeaturesResetTime() {
        return (ObserveProFeaturesResetTime) store.getOrCreate("com.velrara.zozulya.pro.ObserveProFeaturesResetTimeUseCase",
                () -> new ObserveProFeaturesResetTime(usageRepository(), new LazyValue<>(() -> new ComponentNamespace("ObserveProFeaturesResetTimeUseCase"))));
    }

    /** Picks the screen the app opens on: Get Pro on the launches the config names, else the main screen. */
    public final StartupNavigator startupNavigator() {
        return (StartupNavigator) store.getOrCreate("com.velrara.zozulya.StartScreenUseCase", () -> {
            java.util.List<Integer> promoStarts = new java.util.ArrayList<>();
            for (int start : app.getResources().getIntArray(com.velrara.zozulya.R.array.get_pro_launches)) promoStarts.add(start);
            return new StartupNavigator(new BeepSettingsState(new StatusOwner(getPreferences(), new StartupDispatcher(dispatchers().io)),
                    promoConfig(), new LazyValue<>(() -> new LogProvider2(8).invoke()), promoStarts));
        });
    }

    // ---- ads (issue 8) ----

    /** Which ad SDK shows the interstitials: AdMob (a build may register another ProviderHolder first). */
    public final ProviderHolder adProviderHolder() {
        return (ProviderHolder) store.getOrCreate("unnamed.ProviderHolder", () -> new ProviderHolder(AdProviderType.ADMOB));
    }

    /** The interstitial ads provider, made once in the app scope (ServiceFactory case 4). */
    @SuppressWarnings("unchecked")
    public final kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider> adsProvider() {
        return (kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider>) store.getOrCreate(
                "kotlinx.coroutines.Deferred<pro.lanrorio.shiftschedule.promotion.domain.AdsProvider>",
                () -> ScopeBuilders.start(APP_SCOPE, null, new PromoStartTask(
                        userStatusProvider(),
                        dispatchers(), app, promoConfig(), APP_SCOPE, null, 6), 3));
    }

    // ---- wear (issue 10) ----

    // ---- promotions (issue 9) ----

    /** The promo config (remote config over the app's defaults); createPromoConfig makes a new one. */
    public final PromoConfig promoConfig() {
        return (PromoConfig) store.getOrCreate("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig", this::createPromoConfig);
    }

    public final PromoConfig createPromoConfig() {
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
    public final FlowHolder screenFlow() {
        return (FlowHolder) store.getOrCreate("pro.lanrorio.shiftschedule.promotion.ui.screenflow.ScreenFlowProvider", FlowHolder::new);
    }

    public final PromoManager promoManager() {
        return (PromoManager) store.getOrCreate("pro.shinepp.promotion.PromoManager", () -> new PromoManager(app, promoConfig(), ImmediateRunner.INSTANCE,
                screenFlow(), new LazyValue<>(this::adsProvider), promoEventStorage(), promoRules(),
                (PromoEventListener) store.getOrCreate("(pro.lanrorio.shiftschedule.promotion.domain.PromoEvent) -> kotlin.Unit", new PromoServiceFactory(this, 6))));
    }

    /** Start-up: the remote promo config is refreshed and the promo manager follows the happy moments. */
    public final void startPromotions() {
        new ConfigRefresher(promoConfig(), getScheduler()).start();
        promoManager().start(APP_SCOPE);
    }

    // ---- screens (issues 11-13) ----
}
