package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.withContext

/**
 * What the push notifications keep in the app's store: the locale and topics of the last topic
 * subscription, and the locale the app last ran in.
 */
class NotificationsRepository(@JvmField val source: Storage, @JvmField val dispatchers: DispatcherSet) {

    /** The locale the app ran in last time (LocaleChangeWorker). */
    suspend fun getStoredPreviousLocale(): String? =
        withContext(dispatchers.worker, DataSelectorCoroutine(this, null, 1)) as String?

    suspend fun saveLocale(locale: String) {
        // Suspends until the store has written the new locale.
        source.dataStore.edit { it[PREVIOUS_LOCALE_KEY] = locale }
    }

    /**
     * These key names are what devices have stored; renaming one loses its saved value.
     */
    companion object {
        /** The locale the subscribed topics were made for. */
        @JvmField
        val TOPICS_LOCALE_KEY = stringPreferencesKey("notifications_topics_locale")

        /** The locale the app ran in last time. */
        @JvmField
        val PREVIOUS_LOCALE_KEY = stringPreferencesKey("notifications_previous_locale")

        /** The subscribed topics. */
        @JvmField
        val TOPICS_KEY = stringSetPreferencesKey("notifications_topics")
    }
}

