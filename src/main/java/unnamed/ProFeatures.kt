package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** When a Pro feature was last used, and how many hours a non-Pro user keeps it after that. */
class UsageRepository(
    @JvmField val dataStore: DataStore<Preferences>,
    @JvmField val dispatchers: DispatcherSet,
    private val resetHours: Int
) {
    /**
     * This value is fixed at construction and is the same for every check.
     */
    fun resetHours(): Int = resetHours

    /**
     * Emits null while no use is recorded and after the reset removes the key.
     */
    val lastUsageTime: Flow<Long?> = dataStore.data.map { it[LAST_USAGE_TIME_KEY] }

    companion object {
        /**
         * This key is shared by the usage writer, the should-reset check, the countdown and the
         * reset that removes it. Renaming it leaves any stored time unread.
         */
        @JvmField val LAST_USAGE_TIME_KEY = longPreferencesKey("pro_features_last_usage_time")
    }
}

/** The same repository under the name the reset countdown uses. */
typealias ProFeaturesRepository = UsageRepository

/** What the should-reset check reads: the Pro status, the last use and the reset hours. */
class ProResetChecker(
    @JvmField val proStatus: UserStatusProvider,
    @JvmField val usageRepository: UsageRepository,
    @JvmField val logger: Logger
) {
    /**
     * These are the repository's own dispatchers, so the check and the repository use the same IO
     * dispatcher.
     */
    @JvmField val dispatchers: DispatcherSet = usageRepository.dispatchers
}

/** The should-reset check under the name the reset uses. */
typealias EntitlementStore = ProResetChecker

/** The should-reset check (ProFeatureUsageTask case 4) as a block for withContext. */
class ResetCheckTask(private val store: EntitlementStore, private val completion: Any?) : suspend (CoroutineScope) -> Any {
    /**
     * Each call builds a new case 4 task. completion is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): Any = ProFeatureUsageTask(store).invoke(scope)
}

/**
 * A call on the Pro-features repository as a block for withContext: kind 2 reads the reset hours,
 * kind 9 clears the last-use time once the features are reset.
 */
class RepositoryBlock(private val repository: ProFeaturesRepository, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = when (kind) {
        // The Int is returned boxed as Any.
        2 -> repository.resetHours()
        9 -> repository.dataStore.edit { it.remove(UsageRepository.LAST_USAGE_TIME_KEY) }
        else -> error("No repository block $kind")
    }
}

/** The seconds left until the Pro features are reset, as the last-use time changes (ObserveProFeaturesResetTimeUseCase). */
class ObserveProFeaturesResetTime(private val repository: ProFeaturesRepository, private val logger: Lazy<Logger>) {
    operator fun invoke(): Flow<Long?> = kotlinx.coroutines.flow.flow {
        val downstream = this
        // Each last-use value, including null, goes to the countdown together with the repository
        // and the logger.
        repository.lastUsageTime.collect(ProResetCountdownTask(14, downstream, FieldPair(repository, logger)))
    }
}

/** What the Pro-features reset (ProFeatureResetTask, ResetProFeaturesUseCase) reads and writes. */
class ProFeatureResetter(
    @JvmField val entitlementStore: Lazy<EntitlementStore>,
    @JvmField val alarmModeSettings: Lazy<AlarmModeSettings>,
    @JvmField val ringtoneRepository: Lazy<RingtoneRepository>,
    @JvmField val vibrationSettings: Lazy<VibrationSettings>,
    @JvmField val extraSettings: Lazy<ExtraSettings>,
    @JvmField val analytics: Lazy<AnalyticsTracker>,
    @JvmField val logger: Lazy<Logger>
)

/** The settings the reset puts back, under the names it uses. */
typealias AlarmModeSettings = ChimeModeSource
typealias AlarmModeSettingsImpl = BeepModePreferences
typealias VibrationSettings = BeepVibrationRepository
typealias VibrationSettingsImpl = BeepVibrationStore
typealias ExtraSettings = ProFeaturesRepository
typealias ExtraResetTask = RepositoryBlock
typealias VibrationWriteTask = SettingWriteTask
typealias Strings = TextConcat

/** Writes a setting as a block for withContext: kind 10 the chime mode, 11 the chosen ringtone, 15 the vibration. */
class SettingWriteTask(private val target: Any?, private val value: Any?, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any {
    /**
     * Each kind casts target and value to its own types, so a mismatched pair throws
     * ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope): Any = when (kind) {
        10 -> (target as AlarmModeSettingsImpl).setBeepMode(value as AlarmMode)
        // The ringtone is stored as its key string under AlarmSoundSettings.SOUND.
        11 -> (target as RingtoneRepository).settings.dataStore.edit { it[AlarmSoundSettings.SOUND] = value as String }
        15 -> (target as VibrationSettingsImpl).setMode(value as VibrationMode)
        else -> error("No setting write $kind")
    }
}
