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
            throw new IllegalStateException("TMP: the players are not in the build yet");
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

    // ---- notifications (issue 6) ----

    // ---- pro (issue 7) ----

    // ---- ads (issue 8) ----

    // ---- wear (issue 10) ----

    // ---- promotions (issue 9) ----

    // ---- screens (issues 11-13) ----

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
        AlarmPermissionGate alarmPermissionGate = new AlarmPermissionGate(exactAlarmPermission(), createBeepRepository());
        SetTimeUseCase setBeginTime = new SetTimeUseCase(getQuietHours(), getStore(), getLogger(), 0);
        SetTimeUseCase setEndTime = new SetTimeUseCase(getQuietHours(), getStore(), getLogger(), 1);
        CallQueue callQueue = new CallQueue();
        callQueue.daysOfWeek = getDaysOfWeek();
        callQueue.store = getStore();
        callQueue.logger = getLogger();
        callQueue.factory = new LazyValue<>(() -> new ComponentNamespace("SetDaysOfWeekUseCase"));
        SettingsToggles settingsToggles = new SettingsToggles(getQuietHours(), getStore(), getLogger(), 1);
        ScopedJobCounter jobCounter = new ScopedJobCounter(setBeginTime, setEndTime, callQueue, settingsToggles, 1);
        // The case passes the container's getDefaults() here, which nothing in the tree defines; ReminderScheduler does not read it.
        ReminderScheduler reminderScheduler = new ReminderScheduler(getStorage(), jobCounter, getPrefs(), getTimeCache(), null,
                new BackoffConfig(14), new LogProvider(23));
        return new MainSettings(alarmPermissionGate, getStorage(), getPrefs(), getTimeCache(), AppState.state.getValue(),
                new GateFactory(this, 0), reminderScheduler);
    }

    /** Which runtime permissions the app has asked for (ServiceFactory cases 11 and 27). */
    public final PreferenceStore permissionPreferences() {
        return (PreferenceStore) store.getOrCreate("com.velrara.ui.messages.permissions.DefaultPermissionPreferences",
                () -> new DefaultPermissionPreferences(storage(), dispatchers()));
    }

    /** The settings section's settings (ServiceFactory case 26). */
    public final FeatureRepository themeRepository() {
        return (FeatureRepository) store.getOrCreate("com.velrara.settings.domain.repository.ThemeRepository",
                () -> new FeatureRepository(storage(), dispatchers()));
    }
}
