/*
 * Checks ringtone exchange with a connected watch through the Wearable testing hooks. In the
 * receiving direction, receive() writes the bytes to a file, wraps the file as an asset in a data
 * item on a path and delivers it from node watch-1. The listener service created in setUp then
 * turns items on /file_transfer_path into user ringtones. awaitRingtones polls the stored list
 * while idling the main looper, because the import ends asynchronously. The send tests check the
 * data item that sendRingtone puts. The last test checks install prompts for a node that lacks the
 * app's capability.
 */
package com.velrara.zozulya.beep.data.service

import android.net.Uri
import android.os.Looper
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.velrara.zozulya.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppGraph
import unnamed.RingtoneEntry
import unnamed.RingtoneKeys
import java.io.File

/** Ringtone files to and from a Wear OS watch over the data layer. */
@RunWith(RobolectricTestRunner::class)
class WearRingtoneTransferTest {
    private lateinit var app: App
    private lateinit var graph: AppGraph

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        // Clears nodes and data items from an earlier test, so the node list and the asserts on
        // dataItems() count from an empty state.
        Wearable.Testing.reset()
        Wearable.Testing.setAvailable(true)
        // watch-1 is connected without a capability name, which is why the last test expects it,
        // and not watch-2, to be prompted.
        Wearable.Testing.connectNode("watch-1", "Pixel Watch", true)
        // The listener service is created so that incoming data items have somewhere to go. The
        // tests see its work only through the stored ringtone list.
        Robolectric.buildService(IncomingDataListenerService::class.java).create()
    }

    /** The watch puts a data item with a file of these bytes (or none) on the path. */
    private fun receive(path: String, name: String, bytes: ByteArray?) {
        val request = PutDataMapRequest.create(path)
        // With null bytes the item carries no asset, which is the case the second test expects to
        // be skipped.
        if (bytes != null) {
            // The file goes under filesDir/watch, created on demand. Its name is also the asset
            // key, and the expected titles come from it, e.g. bell from bell.ogg.
            val file = File(File(app.filesDir, "watch").apply { mkdirs() }, name).apply { writeBytes(bytes) }
            request.dataMap.putAsset(name, Asset.createFromUri(Uri.fromFile(file)))
        }
        // A fresh nanoTime gives each put different content, so two puts of the same name on the
        // same path, as in the duplicate-name test, still arrive as separate items.
        request.dataMap.putLong("timestamp", System.nanoTime())
        Wearable.Testing.receiveDataItem(app, "watch-1", request.asPutDataRequest())
    }

    /**
     * Takes the first value of the storage flow and parses the JSON under userRingtones. A key not
     * yet written reaches parseRingtoneList as null.
     */
    private fun userRingtones(): List<RingtoneEntry> = runBlocking {
        graph.ringtoneRepository.parseRingtoneList(graph.storage().getData().first()[RingtoneKeys.userRingtones])
    }

    private fun awaitRingtones(count: Int): List<RingtoneEntry> {
        // Polls for up to 10 s, then returns whatever list exists. A timeout therefore shows up as
        // a failed size or title assertion rather than here.
        val deadline = System.currentTimeMillis() + 10_000
        while (userRingtones().size < count && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs work the listener posted. The 20 ms sleep gives
            // background work time between reads.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return userRingtones()
    }

    @Test
    fun fileFromTheWatchBecomesAUserRingtone() {
        receive("/file_transfer_path", "bell.ogg", byteArrayOf(1, 2, 3))

        // single() also proves that one item made exactly one entry.
        val entry = awaitRingtones(1).single()
        assertEquals("bell", entry.title)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(entry.filePath).readBytes())
        // Resolving the new id must give the same entry, so the id works as a ringtone reference.
        assertEquals("bell", runBlocking { graph.ringtoneRepository.resolveRingtone(entry.id) }.title)
    }

    @Test
    fun otherPathsDeletedItemsAndItemsWithoutAnAssetAreSkipped() {
        // An item on a neighbouring path comes first, then a real one, a deletion, an item without
        // an asset and a second real one. Only bell and chime may become ringtones, in arrival
        // order.
        receive("/file_transfer_path_old", "old.ogg", byteArrayOf(9))
        receive("/file_transfer_path", "bell.ogg", byteArrayOf(1))
        // Waiting after bell means the later count of 2 can only be reached through chime.
        awaitRingtones(1)
        Wearable.Testing.deleteDataItem(app, "watch-1", "/file_transfer_path")
        receive("/file_transfer_path", "none.ogg", null)
        receive("/file_transfer_path", "chime.ogg", byteArrayOf(2))

        assertEquals(listOf("bell", "chime"), awaitRingtones(2).map { it.title })
    }

    @Test
    fun aNameAlreadyTakenGetsAFreeOne() {
        receive("/file_transfer_path", "bell.ogg", byteArrayOf(1))
        awaitRingtones(1)
        // The same file name arrives with new bytes. The import keeps the first entry and stores
        // the second as bell_1.
        receive("/file_transfer_path", "bell.ogg", byteArrayOf(2))

        val entries = awaitRingtones(2)
        assertEquals(listOf("bell", "bell_1"), entries.map { it.title })
        // Each title keeps its own bytes, so the second import did not overwrite the first file.
        assertEquals(listOf(1.toByte(), 2.toByte()), entries.map { File(it.filePath).readBytes().single() })
    }

    @Test
    fun sendRingtonePutsTheUserFileOnThePath() = runBlocking {
        // The user ringtone is written straight into the preferences as JSON, with the id
        // user:tone pointing at this file.
        val file = File(app.filesDir, "tone.ogg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        graph.storage().dataStore.updateData { prefs ->
            prefs.toMutablePreferences().apply {
                this[RingtoneKeys.userRingtones] = """[{"id":"user:tone","title":"tone","filePath":"${file.path}"}]"""
            }
        }
        val watches = Wearable.getNodeClient(app).connectedNodes.result

        graph.ringtoneRepository.sendRingtone("builtin:CUCKOO_CLOCK", watches)
        assertTrue("a built-in ringtone has no file to send", Wearable.Testing.dataItems().isEmpty())

        graph.ringtoneRepository.sendRingtone("user:tone", watches)
        val item = Wearable.Testing.dataItems().single()
        assertEquals("/file_transfer_path", item.uri.path)
        // The asset key is the file name tone.ogg, the same keying receive() uses in the other
        // direction.
        val asset = DataMapItem.fromDataItem(item).dataMap.getAsset("tone.ogg")
        assertArrayEquals(byteArrayOf(4, 5, 6), Wearable.Testing.assetBytes(asset))
    }

    @Test
    fun aWatchWithoutTheAppIsPromptedOnce() = runBlocking {
        // watch-2 advertises the capability, so wearNodes lists only it. watch-1 from setUp lacks
        // it and is the node without the app.
        val withApp = Wearable.Testing.connectNode("watch-2", "Galaxy Watch", true, "data_layer_app_helper_device_watch")
        assertEquals(listOf(withApp), graph.wearNodes().invoke().first())

        // The job runs twice but the prompts stay at one for watch-1, because the queue holds
        // prompts in a map and the repeat adds no second entry.
        graph.nodeInstallJob().invoke(Unit)
        graph.nodeInstallJob().invoke(Unit)
        val prompts = graph.promptQueue().prompts.value.values
        assertEquals(listOf("Pixel Watch"), prompts.map { it.nodeName })

        // After the dismissal a further run adds no prompt back, so the dismissal is remembered.
        prompts.single().dismiss.invoke()
        graph.nodeInstallJob().invoke(Unit)
        assertTrue(graph.promptQueue().prompts.value.isEmpty())
    }
}
