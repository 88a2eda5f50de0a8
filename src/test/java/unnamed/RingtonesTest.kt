package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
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

@RunWith(RobolectricTestRunner::class)
class RingtonesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: App
    private lateinit var library: RingtoneLibrary

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        library = app.graph.ringtoneLibrary()
        // Promotions are held so none shows over the screens driven here.
        app.graph.holdPromos()
        // Reset so nodes and data items from another test do not carry over.
        Wearable.Testing.reset()
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        // With autoAdvance off, nothing moves the clock unless a frame is advanced here, and
        // pending compositions would never run.
        if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeByFrame()
        condition()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Null while no sound has been chosen.
     */
    private fun stored(): String? = runBlocking { app.graph.storage().dataStore.data.first()[AlarmSoundSettings.SOUND] }

    /** A sound on the device behind a content uri whose last segment is [name]. */
    private fun deviceSound(name: String): Uri {
        // Encoded so a name with spaces or punctuation stays the uri's single last segment, which
        // the import takes as its name.
        val uri = Uri.parse("content://downloads.example/sounds/" + Uri.encode(name))
        // Three bytes of content, checked again when the sound reaches the watch.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
        return uri
    }

    /** From the app's start, the picker and the catalogue list the ringtones; pick, import (twice) and delete. */
    @Test
    fun pickerAndCatalogueShowPickImportAndDeleteRingtones() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The header shows the chosen sound once the ringtones are read; expanding lists one row per ringtone.
        waitFor { count("Chime sound") == 1 && count("Cuckoo clock") > 0 }
        // Once the ringtones are read, the header is the only place the name shows.
        assertEquals(1, count("Cuckoo clock"))
        compose.onNodeWithContentDescription("Expand").performScrollTo().performClick()
        waitFor { compose.onAllNodesWithContentDescription("ringtone Cuckoo clock").fetchSemanticsNodes().size == 1 }
        // Picking a row stores its sound.
        compose.onNodeWithContentDescription("ringtone Cuckoo clock").performScrollTo().performClick()
        // Built-in sounds are stored as "builtin:" plus their name, imported ones as "user:" plus
        // the file name.
        waitFor { stored() == "builtin:CUCKOO_CLOCK" }

        // Imported twice from the catalogue's import button: two files, each listed once, under a clean name and a free one.
        compose.onNodeWithText("Sounds").performScrollTo().performClick()
        // "My song!" becomes "My_song_": the space and the '!' each turn into '_'.
        val uri = deviceSound("My song!")
        repeat(2) {
            compose.onNodeWithContentDescription("More sounds").performClick()
            // Reading the request consumes it, so each turn sees its own.
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // Both imports read the same uri; the second gets the free name My_song__1.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        waitFor { count("My_song_") == 1 && count("My_song__1") == 1 }
        assertTrue(File(app.filesDir, "ringtones/My_song_").exists())
        compose.onNodeWithText("My_song_").performClick()
        waitFor { stored() == "user:My_song_" }
        // Its play button previews it.
        compose.onNodeWithContentDescription("play My_song_").performClick()
        waitFor { library.playing.value == "user:My_song_" }

        // Deleting one copy removes its file and row and leaves the other.
        compose.onNodeWithContentDescription("delete My_song__1").performClick()
        waitFor { count("My_song__1") == 0 }
        assertFalse(File(app.filesDir, "ringtones/My_song__1").exists())
        assertEquals(1, count("My_song_"))

        // Free: the built-in sound; premium: none is marked premium in the app.
        compose.onNodeWithText("Free").performClick()
        waitFor { count("Cuckoo clock") == 1 }
        compose.onNodeWithText("Premium").performClick()
        // No built-in sound is premium, so the premium filter shows none.
        waitFor { count("Cuckoo clock") == 0 }
    }

    /** A watch without the app is prompted once (Not now, or Install opening the store page); a user ringtone is sent to the watch with the app, while one is connected. */
    @Test
    fun watchInstallPromptAndSendingARingtoneToTheWatch() {
        Wearable.Testing.setAvailable(true)
        Wearable.Testing.connectNode("watch-1", "Pixel Watch", true)
        // Imported before the activity starts so its row is there from the first read.
        runBlocking { library.importSound(deviceSound("bell")) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { count("Install Zozulya on Pixel Watch?") == 1 }
        shadowOf(app).clearNextStartedActivities() // the notification permission's request
        compose.onNodeWithText("Not now").performClick()
        waitFor { count("Install Zozulya on Pixel Watch?") == 0 }
        // Not now opens nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        // Without a watch with the app the row has no send action; one connected brings it.
        compose.onNodeWithContentDescription("Expand").performScrollTo().performClick()
        waitFor { compose.onAllNodesWithContentDescription("ringtone bell").fetchSemanticsNodes().size == 1 }
        assertEquals(0, count("Send bell to the watch"))
        // Only a node connected with the fourth argument counts as a watch with the app; watch-1
        // was connected without it.
        Wearable.Testing.connectNode("watch-2", "Galaxy Watch", true, "data_layer_app_helper_device_watch")
        waitFor { count("Send bell to the watch") == 1 }
        compose.onNodeWithText("Send bell to the watch").performScrollTo().performClick()
        waitFor { Wearable.Testing.dataItems().isNotEmpty() }
        val item = Wearable.Testing.dataItems().single()
        assertEquals("/file_transfer_path", item.uri.path)
        // The asset is keyed by the ringtone's name and holds the three bytes from deviceSound.
        assertArrayEquals(byteArrayOf(1, 2, 3), Wearable.Testing.assetBytes(DataMapItem.fromDataItem(item).dataMap.getAsset("bell")))

        // Started again, the screen prompts only a watch not answered yet; Install opens the store page and closes its prompt.
        Wearable.Testing.connectNode("watch-3", "Watch 3", true)
        // Recreating restarts the prompts; Pixel Watch, already answered Not now, is not asked
        // again.
        controller.recreate()
        waitFor { count("Install Zozulya on Watch 3?") == 1 }
        assertEquals(0, count("Install Zozulya on Pixel Watch?"))
        compose.onNodeWithText("Install").performClick()
        waitFor { count("Install Zozulya on Watch 3?") == 0 }
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(ShareAppLambda.storeLink(app), store.dataString)
    }

    /**
     * Import names: characters outside [A-Za-z0-9._-] become '_', a blank name is "ringtone", a taken one gets _1, _2; an
     * extension the name ends with is not added again.
     */
    @Test
    fun importCleansTheNameAndAvoidsClashes() = runBlocking {
        // A blank name becomes "ringtone"; the second import, finding it taken, gets "_1".
        assertEquals("user:ringtone", library.importSound(deviceSound(" ")))
        assertEquals("user:ringtone_1", library.importSound(deviceSound(" ")))
        assertEquals("user:a_b-c.d", library.importSound(deviceSound("a b-c.d")))
        // The clash suffix goes before the extension: a_b-c.d, then a_b-c_1.d and a_b-c_2.d.
        assertEquals("user:a_b-c_1.d", library.importSound(deviceSound("a b-c.d")))
        assertEquals("user:a_b-c_2.d", library.importSound(deviceSound("a b-c.d")))
        // ".ogg" is kept once, not added a second time.
        assertEquals("user:My_Song.ogg", library.importSound(deviceSound("My Song.ogg")))
        val titles = library.ringtones.first().map { it.title }
        // Titles drop the extension and the built-in sound comes first, then imports in order.
        assertEquals(listOf("CUCKOO_CLOCK", "ringtone", "ringtone_1", "a_b-c", "a_b-c_1", "a_b-c_2", "My_Song"), titles)
        assertTrue(library.delete("user:a_b-c_1.d"))
        // Delete reports true once; the second time the file is gone and it reports false.
        assertFalse(library.delete("user:a_b-c_1.d"))
    }

    /** A premium sound is picked only by a Pro user. */
    @Test
    fun aFreeUserCannotPickAPremiumSound() = runBlocking {
        // Built directly with isPremium, since no built-in sound is marked premium.
        val premium = ResolvedRingtone("builtin:CUCKOO_CLOCK", "Cuckoo", RingtoneKind.BUILTIN, ResourceRingtone(0), false, isPremium = true)
        assertFalse(library.select(premium))
        // A refused pick stores nothing.
        assertEquals(null, stored())
        app.graph.storage().setProStatus(true)
        assertTrue(library.select(premium))
        assertEquals("builtin:CUCKOO_CLOCK", stored())
    }

    /** The more-apps screen shows the catalog's apps (Install opens the store page), and its network error when the server fails. */
    @Test
    fun moreAppsScreenShowsTheCatalogOrTheNetworkError() {
        val server = HttpServer.create(InetSocketAddress(0), 0)
        val catalog = """{"apps":[{"name":"Example Timer","description":"Times things","downloads":"1M+","imageUrl":"https://img/1.png",
            "lastUpdated":"2024-05-01","price":"Free","rating":4.6,"reviews":"12K","size":"9 MB",
            "url":"https://play.google.com/store/apps/details?id=com.example.timer","features":[]}]}"""
        server.createContext("/apps") { exchange ->
            val bytes = catalog.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        runBlocking {
            FirebaseRemoteConfig.Testing.setServerValues(mapOf(PromoConfig.MORE_APPS_CATALOG_URL to "http://localhost:" + server.address.port + "/apps"))
            app.graph.promoConfig().refresh()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        try {
            waitFor { count("More apps") == 1 }
            compose.onNodeWithText("More apps").performScrollTo()
            // The loading indicator spins until the catalog is read: the clock is moved by hand.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText("More apps").performClick()
            waitFor { count("Example Timer") == 1 }
            // Its card's Install button opens the app's store page.
            compose.onNodeWithText("Install").performClick()
            // The page opened is the card's own url, not this app's.
            assertEquals("https://play.google.com/store/apps/details?id=com.example.timer", shadowOf(activity).nextStartedActivity.dataString)
        } finally {
            // Stopped here, so the second visit below cannot connect.
            server.stop(0)
        }
        activity.onBackPressedDispatcher.onBackPressed()
        // Auto-advance back on so the settings screen can settle after going back.
        compose.mainClock.autoAdvance = true
        waitFor { count("More apps") == 1 }
        compose.onNodeWithText("More apps").performScrollTo()
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("More apps").performClick()
        waitFor { count("A network error occurred. Check your connection and try again.") == 1 }
        // the screen's spinner stops with the activity, so later compositions can go idle
        compose.mainClock.autoAdvance = true
        // Destroyed so the activity's work does not outlive the test.
        controller.pause().stop().destroy()
    }
}
