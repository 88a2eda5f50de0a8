/*
 * Brings messaging topic subscriptions in line with the current language and pro status. It reads
 * the saved locale and topic set on the worker dispatcher and builds three wanted topics. If
 * either the locale or the set differs, it unsubscribes from stale topics and then subscribes to
 * new ones, awaiting each task in turn. The new state is saved only after every call has
 * succeeded. A failing await throws first, so the old state is kept and the next run retries the
 * update.
 */
package unnamed

import co.touchlab.kermit.Severity
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class TopicSubscriptionSync(
    val topicManager: TopicSubscriptionManager,
    val language: String
) {
    suspend operator fun invoke() {
        // One severity serves every log call, and each call checks it against the logger's minimum
        // before logging.
        val severity = Severity.Debug

        val repository = topicManager.repository
        // Selector 0 reads the saved locale. It is null on a first run, which never equals
        // languageValue, so that run always updates.
        val previousLocale = withContext(
            repository.dispatchers.worker,
            DataSelectorCoroutine(
                repository, null, 0
            )
        ) as String?

        val isPro = topicManager.proChecker.isPro()
        val status = if (isPro) "pro" else "free"

        val supportedLocales = topicManager.supportedLanguages
        // Unsupported languages fall back to "en": "xx" on a free account gives notifications_en,
        // notifications_en_free and notifications_all.
        val languageValue = if (supportedLocales.contains(language)) language else "en"

        val newTopics = setOf(
            "notifications_${languageValue}",
            "notifications_${languageValue}_${status}",
            "notifications_all"
        )

        // Selector 2 reads the previously saved topic set.
        val oldTopics = withContext(
            repository.dispatchers.worker,
            DataSelectorCoroutine(
                repository, null, 2
            )
        ) as Set<String>

        // Example: a free user who turns pro with an unchanged locale is unsubscribed from
        // notifications_en_free and subscribed to notifications_en_pro, while the shared topics
        // stay untouched.
        if (previousLocale != languageValue || oldTopics != newTopics) {
            val log = topicManager.logger()
            val message = "Updating subscriptions. New locale: $languageValue, status: $status"
            val tag = log.tag
            if (log.config.minSeverity <= severity) log.log(severity, tag, null, message)

            // Отписываемся от тем, которых нет в новом наборе
            for (topic in oldTopics - newTopics) {
                // Each request is chained on subscriberTask and awaited one at a time.
                // TopicRequest takes 1 here and 0 in the subscribe loop, and that and the log text
                // are the only differences between the loops.
                topicManager.messaging.subscriberTask.onSuccessTask(
                    TopicRequest(
                        topic, 1
                    )
                ).await()
                val topicLog = topicManager.logger()
                val topicMessage = "Unsubscribed from topic: $topic"
                val topicTag = topicLog.tag
                if (topicLog.config.minSeverity <= severity) topicLog.log(severity, topicTag, null, topicMessage)
            }

            // Подписываемся на темы, которых не было раньше
            for (topic in newTopics - oldTopics) {
                topicManager.messaging.subscriberTask.onSuccessTask(
                    TopicRequest(
                        topic, 0
                    )
                ).await()
                val topicLog = topicManager.logger()
                val topicMessage = "Subscribed to topic: $topic"
                val topicTag = topicLog.tag
                if (topicLog.config.minSeverity <= severity) topicLog.log(severity, topicTag, null, topicMessage)
            }

            // Saved only after both loops finish, so the stored topics match what was actually
            // subscribed.
            topicManager.saveSubscriptionState(languageValue, newTopics)
            return
        }

        val log = topicManager.logger()
        val tag = log.tag
        if (log.config.minSeverity <= severity) log.log(severity, tag, null, "Locale and status haven't changed, no subscription update needed")
    }
}
