/*
 * Caches the newest SessionConfig from a DataStore in an atomic reference, which a coroutine
 * launched at construction updates on every emission. getConfig blocks once on the first stored
 * value if the cache is still empty, shouldRefresh reads through it, and updateConfigValues writes
 * to the DataStore.
 */
package unnamed

import android.util.Log

import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class SessionConfigFetcher(
  backgroundContext: CoroutineContext,
  val timeProvider: TimeProvider,
  val remoteConfigFetcher: DataStore<SessionConfig>,
) {
  val cachedConfig = AtomicReference<SessionConfig?>()

  init {
    CoroutineScope(backgroundContext).launch {
      remoteConfigFetcher.data.collect { cachedConfig.set(it) }
    }
  }

  fun getConfig(): SessionConfig {
    if (cachedConfig.get() == null) {
      val config = runBlocking {
        remoteConfigFetcher.data.first()
      }

      // If the background collector stored a value first, that value wins and the blocking read's
      // result is discarded.
      while (!cachedConfig.compareAndSet(null, config)) {
        if (cachedConfig.get() != null) return cachedConfig.get()!!
      }
    }

    return cachedConfig.get()!!
  }

  fun shouldRefresh(): Boolean {
    val lastFetch = getConfig().lastFetchTime
    val minInterval = getConfig().cacheDuration

    // Refresh is due when either value is missing or the age has reached the interval: fetched at
    // 1000 s with 3600 s, a time of 4600 s gives 3600 ≥ 3600, so true.
    return lastFetch == null ||
            minInterval == null ||
            (timeProvider.currentTime().seconds - lastFetch >= minInterval)
  }

  suspend fun updateConfigValues(config: SessionConfig) {
    try {
      remoteConfigFetcher.updateData { config }
    } catch (ex: IOException) {
      Log.w("FirebaseSessions", "Failed to update config values: $ex")
    }
  }
}
