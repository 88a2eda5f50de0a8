package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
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
    fun resetHours(): Int = resetHours

    val lastUsageTime: Flow<Long?> = dataStore.data.map { it[LAST_USAGE_TIME_KEY] }

    companion object {
        @JvmField val LAST_USAGE_TIME_KEY = longPreferencesKey("pro_features_last_usage_time")
    }
}

/** The same repository under the name the reset countdown uses. */
typealias ProFeaturesRepository = UsageRepository

/** What the should-reset check reads: the Pro status, the last use and the reset hours. */
class ProResetChecker(
    @JvmField val proStatus: UserStatusProvider,
    @JvmField val usageRepository: UsageRepository,
    @JvmField val logger: LogWriter
) {
    @JvmField val dispatchers: DispatcherSet = usageRepository.dispatchers
}

/** The should-reset check under the name the reset uses. */
typealias EntitlementStore = ProResetChecker

/** The should-reset check (ProFeatureUsageTask case 4) as a block for withContext. */
class ResetCheckTask(private val store: EntitlementStore, private val completion: Any?) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = ProFeatureUsageTask(store).invoke(scope)
}

/** Reads a value of the Pro-features repository as a block for withContext: kind 2 is the reset hours. */
class RepositoryBlock(private val repository: ProFeaturesRepository, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = when (kind) {
        2 -> repository.resetHours()
        else -> error("No repository block $kind")
    }
}

/** The seconds left until the Pro features are reset, as the last-use time changes (ObserveProFeaturesResetTimeUseCase). */
class ObserveProFeaturesResetTime(private val repository: ProFeaturesRepository, private val logger: Lazy<AppLogger>) {
    operator fun invoke(): Flow<Long?> = kotlinx.coroutines.flow.flow {
        val downstream = this
        repository.lastUsageTime.collect(ProResetCountdownTask(14, downstream, FieldPair(repository, logger)))
    }
}
