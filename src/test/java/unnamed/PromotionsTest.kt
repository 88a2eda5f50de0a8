/*
 * Drives the app's promotion logic through its graph: choosing which promo is due, the capping
 * time between happy moments, what each promo does on screen, and how the more-apps catalog is
 * loaded. Each test sets up state with three helpers: installedDaysAgo moves the install time,
 * shown stores when an event was last shown, and remoteValues sets the config server's answers and
 * refreshes the promo config. Marking an event as shown now keeps it out of the choice, so a test
 * can leave a single event due. waitFor idles the main looper between polls, because promo work
 * finishes on it after the call that starts it has returned.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import com.velrara.zozulya.R
import java.net.InetSocketAddress
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent
import pro.lanrorio.shiftschedule.promotion.domain.PromoEventSelector
import pro.lanrorio.shiftschedule.promotion.domain.ShouldShowRateUs
import pro.lanrorio.shiftschedule.promotion.domain.ShouldShowShareApp

/** Promotions from the app's start (App's graph; config defaults res/values/promo.xml: rate us after 2 days, share after 4). */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {
    /**
     * The rule starts no activity itself; the tests build MainActivity through Robolectric, and
     * the rule queries its compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: App
    private lateinit var graph: AppGraph
    private lateinit var storage: PromoEventDataStoreStorage

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        storage = graph.promoEventStorage()
        // Every test begins from an empty set of server values, so only the in-app defaults apply
        // until a test sets its own.
        remoteValues(emptyMap())
    }

    /**
     * runBlocking waits until the refresh has finished, so the config the graph hands out is up to
     * date when this returns.
     */
    private fun remoteValues(values: Map<String, Any>) = runBlocking {
        FirebaseRemoteConfig.Testing.setServerValues(values)
        graph.promoConfig().refresh()
    }

    /**
     * Rewrites firstInstallTime in the shadowed package info; for example, days 3 stores the
     * current time minus 259,200,000 ms.
     */
    private fun installedDaysAgo(days: Long) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            Instant.now().minus(Duration.ofDays(days)).toEpochMilli()
    }

    /**
     * With Duration.ZERO, the event counts as shown just now.
     */
    private fun shown(event: PromoEvent, ago: Duration) = runBlocking { storage.saveEvent(event, Instant.now().minus(ago)) }

    /**
     * Gives up after 5 seconds with an AssertionError that names what it was waiting for.
     */
    private fun <T> waitFor(what: String, value: () -> T): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // A result passes once it is neither null nor false, so the same helper can wait for a
            // Boolean condition or for a nullable lookup.
            value()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun happyMomentsGiveRateUsThenShareThenNothingUntilTheIntervalPasses() = runBlocking {
        val manager = graph.promoManager()
        val screen = graph.screenFlow().events
        // Three days after install, rate us is due; the other three events are marked as shown now
        // so that they stay out of the choice.
        installedDaysAgo(3)
        for (event in listOf(PromoEvent.GetPro, PromoEvent.MoreApps, PromoEvent.ShowAd)) shown(event, Duration.ZERO)

        manager.onHappyMoment()
        // The replay cache is later compared with ShareApp alone, so it holds only the latest
        // emitted event.
        waitFor("rate us on the screen flow") { screen.replayCache == listOf(PromoEvent.RateUs) }
        assertTrue(waitFor("rate us recorded") { runBlocking { storage.getLastShown(PromoEvent.RateUs) != null } })

        // Four days later share is due, but a happy moment inside the capping time (60 s) emits nothing.
        installedDaysAgo(5)
        manager.onHappyMoment()
        // Inside the capping time, the happy moment emits nothing and stores nothing: the cache
        // still holds rate us, and share has no last-shown time.
        assertEquals(listOf(PromoEvent.RateUs), screen.replayCache)
        assertNull(storage.getLastShown(PromoEvent.ShareApp))

        // Moving lastShownAt back 61 seconds puts it just past the 60-second capping time, without
        // waiting for the real time to pass.
        manager.happyMoment.lastShownAt = Instant.now().minusSeconds(61)
        manager.onHappyMoment()
        waitFor("share on the screen flow") { screen.replayCache == listOf(PromoEvent.ShareApp) }

        // Every event has now been shown recently, so nothing is due.
        assertEquals(PromoEvent.NoEventAvailable, manager.selector.selectEvent(null))
        shown(PromoEvent.ShowAd, Duration.ofSeconds(600))
        // An ad last shown 600 seconds ago is due again under the default interval.
        assertEquals(PromoEvent.ShowAd, manager.selector.selectEvent(null))
    }

    @Test
    fun shareStartsTheChooserWithTheMessageAndCountsAsActedOn() {
        // Promos are held before the activity starts, so the next started activity read below is
        // expected to be the one that shareApp starts.
        graph.holdPromos()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { graph.promoManager().shareApp(activity) }

        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(app.getString(R.string.share_via_message), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val link = "https://play.google.com/store/apps/details?id=" + app.packageName
        // The shared text is built from the app's name, its description and its store link.
        assertEquals(app.getString(R.string.share_app_message, app.getString(R.string.app_name), app.getString(R.string.app_description), link),
            send.getStringExtra(Intent.EXTRA_TEXT))
        // A separate repository over the same storage reads the flag that shareApp set; the wait
        // is there because the flag can be written after shareApp returns.
        val repository = PromoEventRepository(graph.storage(), graph.dispatchers())
        waitFor("share acted on") { runBlocking { repository.wasInteracted(PromoEvent.ShareApp) } }
    }

    /** The screen side: resuming MainActivity is a happy moment; a due rate us shows as a dialog, then share, then more apps; inside the capping nothing. */
    @Test
    fun resumingMainActivityShowsTheDuePromoAndItsActionRuns() {
        installedDaysAgo(3)
        for (event in listOf(PromoEvent.GetPro, PromoEvent.MoreApps, PromoEvent.ShowAd)) shown(event, Duration.ZERO)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // getLatestAlertDialog stays null until the dialog is shown, so waitFor keeps polling
        // until then.
        val dialog = waitFor("the rate-us dialog") { ShadowAlertDialog.getLatestAlertDialog() }
        assertEquals(app.getString(R.string.rate_us_title), shadowOf(dialog).title)
        assertEquals(app.getString(R.string.rate_us_message), shadowOf(dialog).message)
        assertEquals(app.getString(R.string.not_now), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val store = waitFor("the store page") { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
        // Cleared so that the null check after the next resume sees only activities started by
        // that resume.
        shadowOf(app).clearNextStartedActivities()
        val repository = PromoEventRepository(graph.storage(), graph.dispatchers())
        waitFor("rate us acted on") { runBlocking { repository.wasInteracted(PromoEvent.RateUs) } }

        // Share is due, but a resume inside the capping time shows nothing; once it has passed, the chooser starts.
        installedDaysAgo(5)
        controller.pause().resume()
        // The sleep and idle give the resume's happy moment time to run before the check below
        // that nothing was started.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        graph.promoManager().happyMoment.lastShownAt = Instant.now().minusSeconds(61)
        controller.pause().resume()
        assertEquals(Intent.ACTION_CHOOSER, waitFor("the share chooser") { shadowOf(app).nextStartedActivity }.action)

        // More apps due, nothing else: its screen opens in place of the settings (a catalog that can't be read here).
        remoteValues(mapOf(PromoConfig.MORE_APPS_CATALOG_URL to "http://localhost:1/apps"))
        // More apps shown four days ago becomes due, while rate us has been acted on and share was
        // just shown.
        shown(PromoEvent.MoreApps, Duration.ofDays(4))
        graph.promoManager().happyMoment.lastShownAt = Instant.now().minusSeconds(61)
        controller.pause().resume()
        waitFor("the more-apps screen") { compose.onAllNodesWithText(app.getString(R.string.network_error_occurred)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** A due ad is shown over the resumed activity through the ads provider, and its time recorded (ShowAdPromoCoroutine). */
    @Test
    fun aDueAdIsShownOverTheResumedActivityAndRecorded() {
        UserMessagingPlatform.Testing.reset()
        MobileAds.Testing.reset()
        AdManagerInterstitialAd.Testing.reset()
        AdManagerInterstitialAd.Testing.setFill(true)
        // Zero days after install, neither rate us nor share is due; get pro and more apps are
        // marked as shown now, which leaves the ad.
        installedDaysAgo(0)
        for (event in listOf(PromoEvent.GetPro, PromoEvent.MoreApps)) shown(event, Duration.ZERO)
        // 600,000 ms is 600 seconds, far enough back that the ad is due.
        val due = Instant.ofEpochMilli(System.currentTimeMillis() - 600_000)
        runBlocking { storage.saveEvent(PromoEvent.ShowAd, due) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 20_000
        // The loop ends once the stored last-shown time differs from the one written above,
        // meaning the ad was shown and its new time was recorded; after 20 seconds the test fails
        // with "no ad shown".
        while (runBlocking { storage.getLastShown(PromoEvent.ShowAd) } == due) {
            check(System.currentTimeMillis() < deadline) { "no ad shown" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(1)
        }
    }

    @Test
    fun moreAppsReadsTheCatalogAndReportsNetworkAndJsonFailures() {
        // Port 0 lets the system choose a free port, and the chosen port is read back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress(0), 0)
        val own = "https://play.google.com/store/apps/details?id=" + app.packageName
        // The second entry links to this app's own store page; the check below lists only the
        // first entry, so the loader leaves out the app's own entry.
        val catalog = """{"apps":[
            {"name":"Example Timer","description":"Times things","downloads":"1M+","imageUrl":"https://img/1.png","lastUpdated":"2024-05-01",
             "price":"Free","rating":4.6,"reviews":"12K","size":"9 MB","url":"https://play.google.com/store/apps/details?id=com.example.timer",
             "features":["Calendar","Widgets"]},
            {"name":"Zozulya","description":"Chime","downloads":"100K+","imageUrl":"https://img/2.png","lastUpdated":"2024-06-01",
             "price":"Free","rating":4.8,"reviews":"3K","size":"12 MB","url":"$own","features":[]}]}"""
        // /bad returns an entry without the required fields; /missing has no handler, so the
        // server answers it with an error status.
        for ((path, body) in mapOf("/apps" to catalog, "/bad" to """{"apps":[{"name":"No fields"}]}""")) {
            server.createContext(path) { exchange ->
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        val base = "http://localhost:" + server.address.port
        fun load(url: String): AppsState {
            remoteValues(mapOf(PromoConfig.MORE_APPS_CATALOG_URL to url))
            val loader = AppsLoader(AppsRepository(RepositoryFactory(17)), app.packageName, null)
            // single() fails unless the loader emits exactly one state.
            return runBlocking { flow<Any?> { loader(this) }.single() as AppsState }
        }
        try {
            val loaded = load("$base/apps") as AppsLoaded
            assertEquals(listOf("Example Timer"), loaded.apps.map { it.name })
            assertEquals(4.6, loaded.apps[0].rating, 0.0)
            assertEquals(listOf("Calendar", "Widgets"), loaded.apps[0].features)
            // Well-formed JSON with missing fields gives the unexpected-error state; a path the
            // server does not serve gives the network-error state.
            assertEquals(AppsUnexpectedError, load("$base/bad"))
            assertEquals(AppsNetworkError, load("$base/missing"))
        } finally {
            server.stop(0)
        }
        // With the server stopped, the same URL that loaded before now gives the network-error
        // state.
        assertEquals(AppsNetworkError, load("$base/apps"))
        try {
            // A string rating makes parseApps throw a JSONException; if it doesn't throw, the next
            // line fails the test.
            AppsCatalog.parseApps(AppsCatalog(17), """{"apps":[{"name":"x","rating":"high"}]}""")
            throw AssertionError("parsed")
        } catch (expected: JSONException) {
        }
    }

    @Test
    fun rulesConditionsAndIntervals() = runBlocking {
        val config = graph.promoConfig()
        installedDaysAgo(2)
        // Two days after install gives false and three gives true, so the rate-us threshold falls
        // between them.
        assertFalse(ShouldShowRateUs(storage, config)())
        installedDaysAgo(3)
        assertTrue(ShouldShowRateUs(storage, config)())
        assertFalse(ShouldShowShareApp(storage, config)())
        installedDaysAgo(5)
        assertTrue(ShouldShowShareApp(storage, config)())
        // Share becomes due five days after install, but a share shown 30 days ago still holds it
        // back.
        shown(PromoEvent.ShareApp, Duration.ofDays(30))
        assertFalse(ShouldShowShareApp(storage, config)())

        // Intervals from remote config; Integer.MAX_VALUE leaves a rule out.
        remoteValues(mapOf(PromoConfig.GET_PRO_INTERVAL to Int.MAX_VALUE, PromoConfig.SHOW_AD_INTERVAL to 120))
        @Suppress("UNCHECKED_CAST")
        val rules = PromoServiceFactory(graph, 5).invoke() as List<PromoRule>
        // Get pro is missing from the rules because its interval was set to Int.MAX_VALUE.
        assertEquals(listOf(PromoEvent.ShowAd, PromoEvent.ShareApp, PromoEvent.RateUs, PromoEvent.MoreApps), rules.map { it.source.event })
        val selector = PromoEventSelector(storage, rules)
        // Rate us is not offered once the user acted on it.
        assertEquals(PromoEvent.RateUs, selector.selectEvent(PromoEvent.RateUs))
        PromoEventRepository(graph.storage(), graph.dispatchers()).setInteracted(PromoEvent.RateUs)
        assertEquals(PromoEvent.NoEventAvailable, selector.selectEvent(PromoEvent.RateUs))

        shown(PromoEvent.MoreApps, Duration.ofSeconds(259100))
        shown(PromoEvent.ShowAd, Duration.ofSeconds(100))
        // Nothing is due here: the ad was shown 100 seconds ago against its 120-second interval,
        // and more apps 259,100 seconds ago against the 259,200 seconds checked below, which is
        // three days.
        assertEquals(PromoEvent.NoEventAvailable, selector.selectEvent(null))
        shown(PromoEvent.ShowAd, Duration.ofSeconds(120))
        // An ad shown exactly 120 seconds ago is due, so the interval counts as elapsed once it is
        // reached.
        assertEquals(PromoEvent.ShowAd, selector.selectEvent(null))
        assertEquals(PromoEvent.NoEventAvailable, selector.selectEvent(PromoEvent.MoreApps))
        shown(PromoEvent.MoreApps, Duration.ofSeconds(259200))
        // Three full days, 259,200 seconds, make more apps due.
        assertEquals(PromoEvent.MoreApps, selector.selectEvent(PromoEvent.MoreApps))

        // More apps and the ad are not for Pro users.
        graph.storage().setProStatus(true)
        // The ad has been due since the 120-second mark, yet a Pro user is never offered it.
        assertEquals(PromoEvent.NoEventAvailable, selector.selectEvent(PromoEvent.ShowAd))
        assertEquals(PromoEvent.NoEventAvailable, selector.selectEvent(PromoEvent.MoreApps))
    }
}
