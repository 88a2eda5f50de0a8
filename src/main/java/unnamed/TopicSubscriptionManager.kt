package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import co.touchlab.kermit.Logger
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Subscribes the push topics of a language and Pro status
 * (TopicSubscriptionSync) and keeps their state in [repository].
 */
class TopicSubscriptionManager(
    @JvmField val messaging: FirebaseMessaging,
    @JvmField val dispatchers: DispatcherSet,
    @JvmField val repository: NotificationsRepository,
    @JvmField val proChecker: UserStatusProvider,
) {
    /** Languages with topics of their own; any other language uses the "en" topics. */
    val supportedLanguages: Set<String> = SUPPORTED_LANGUAGES

    /**
     * The logger is created on first use, not when the manager is built.
     */
    private val logger = lazy { LoggerFactory(17).invoke() }

    fun logger(): Logger = logger.value

    // One sync at a time: each reads the state the previous one saved.
    private val syncing = Mutex()

    /** Syncs the topics with [language] and the Pro status now. */
    suspend fun updateSubscriptions(language: String) {
        // The lock is held for the whole sync, so a second call waits instead of interleaving;
        // Mutex is not reentrant, so the sync must not call back into this method.
        syncing.withLock { TopicSubscriptionSync(this, language)() }
    }

    /** Saves the topics and their locale once every subscription call has succeeded (SubscriptionStateTask). */
    suspend fun saveSubscriptionState(locale: String, topics: Set<String>) {
        // SubscriptionStateTask is cast to the edit block's type; it sets the locale and the
        // topics in a single edit.
        @Suppress("UNCHECKED_CAST")
        repository.source.dataStore.edit(SubscriptionStateTask(locale, topics, null) as suspend (MutablePreferences) -> Unit)
    }

    companion object {
        val SUPPORTED_LANGUAGES = setOf("en", "de", "es", "fr", "it", "pt", "ru", "uk")
    }
}

