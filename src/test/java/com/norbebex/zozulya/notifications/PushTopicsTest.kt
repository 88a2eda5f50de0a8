/*
 * Checks which FCM topics ZozulyaFcm subscribes to. FirebaseMessaging.Testing records the
 * subscriptions and can make the next topic call fail. The expected topics come from the default
 * locale's language and the pro status, plus notifications_all. The subscribed set is saved under
 * NotificationsRepository.TOPICS_KEY. Each test first lets the app's own start-up subscription
 * finish, then clears the saved keys and the recorded topics. It then starts the service and polls
 * until the recorded set matches.
 */
package com.norbebex.zozulya.notifications

import androidx.datastore.preferences.core.edit
import com.google.firebase.messaging.FirebaseMessaging
import com.velrara.zozulya.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.NotificationsRepository
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PushTopicsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val storage = app.getGraph().storage()
    /**
     * Captured when the test instance is built, so restore can put back the JVM-wide default that
     * the tests change to German or Finnish.
     */
    private val savedLocale = Locale.getDefault()

    private fun topics() = FirebaseMessaging.Testing.subscribedTopics().toSet()

    /**
     * Polls for exact set equality, so both extra and missing topics keep it waiting. The timeout
     * message shows what was subscribed.
     */
    private fun awaitTopics(vararg expected: String) {
        await("topics ${expected.toList()}, have ${topics()}") { topics() == expected.toSet() }
    }

    @Before
    fun startFromNoTopics() {
        Locale.setDefault(Locale.ENGLISH)
        // The app's own start subscribes too, and an earlier test's start may still be finishing:
        // once this start has saved its state and the rest has settled, forget both, so the service
        // below starts from nothing.
        await("the start-up subscription") {
            runBlocking { storage.getData().first()[NotificationsRepository.TOPICS_KEY] } != null
        }
        // Extra settle time for any start that is still subscribing after its state was saved.
        Thread.sleep(300)
        // Both the topics and their locale are removed, so the next start finds nothing saved.
        runBlocking { storage.dataStore.edit { it.remove(NotificationsRepository.TOPICS_KEY); it.remove(NotificationsRepository.TOPICS_LOCALE_KEY) } }
        FirebaseMessaging.Testing.reset()
    }

    @After
    fun restore() {
        Locale.setDefault(savedLocale)
        FirebaseMessaging.Testing.reset()
    }

    @Test
    fun theServiceSubscribesTheTopicsOfTheLocaleAndStatusAndTheyFollowChanges() {
        Robolectric.buildService(ZozulyaFcm::class.java).create()
        // Worked example: English with free status gives notifications_en, notifications_en_free
        // and notifications_all.
        awaitTopics("notifications_en", "notifications_en_free", "notifications_all")

        runBlocking { storage.setProStatus(true) }
        // Only the pro status changes here, and no new service starts, yet _free must turn into
        // _pro.
        awaitTopics("notifications_en", "notifications_en_pro", "notifications_all")

        Locale.setDefault(Locale.GERMAN)
        // A new service start is what picks up the changed locale.
        Robolectric.buildService(ZozulyaFcm::class.java).create()
        awaitTopics("notifications_de", "notifications_de_pro", "notifications_all")
        // The saved set must end up equal to the set actually subscribed.
        await("the saved topics") {
            runBlocking { storage.getData().first()[NotificationsRepository.TOPICS_KEY] } == topics()
        }
    }

    @Test
    fun anUnsupportedLanguageUsesTheEnglishTopicsAndOnlyTheAppsOldTopicsAreDropped() {
        Locale.setDefault(Locale.GERMAN)
        Robolectric.buildService(ZozulyaFcm::class.java).create()
        awaitTopics("notifications_de", "notifications_de_free", "notifications_all")
        // A topic the app did not choose, subscribed from outside it.
        FirebaseMessaging.getInstance().subscribeToTopic("offers")

        Locale.setDefault(Locale("fi"))
        Robolectric.buildService(ZozulyaFcm::class.java).create()
        // Finnish has no topics of its own, so the English ones replace the German ones while
        // offers stays subscribed.
        awaitTopics("offers", "notifications_all", "notifications_en", "notifications_en_free")
    }

    @Test
    fun aFailedTopicCallLeavesTheStateUnsavedAndTheNextStartCompletesIt() {
        // The next topic call throws, so this start cannot finish its subscription.
        FirebaseMessaging.Testing.failNextTopicCall(IllegalStateException("offline"))
        Robolectric.buildService(ZozulyaFcm::class.java).create()
        Thread.sleep(300)
        // After a failed call nothing is saved, which is why the next start does the whole
        // subscription again.
        assertEquals(null, runBlocking { storage.getData().first()[NotificationsRepository.TOPICS_KEY] })

        Robolectric.buildService(ZozulyaFcm::class.java).create()
        awaitTopics("notifications_en", "notifications_en_free", "notifications_all")
    }
}
