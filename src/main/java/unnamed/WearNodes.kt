package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import co.touchlab.kermit.Logger
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.HasApiKey
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

// The watches connected to the phone (Horologist's data layer helper) and the prompt to install the
// app on a watch that lacks it.

/** The Wear OS data layer clients (Horologist WearDataLayerRegistry). */
class DataLayerRegistry(context: Context) {
    @JvmField
    val capabilityClient: CapabilityClient = Wearable.getCapabilityClient(context)

    @JvmField
    val nodeClient: NodeClient = Wearable.getNodeClient(context)

    @JvmField
    val dataClient: DataClient = Wearable.getDataClient(context)

    /** The client whose availability tells whether the data layer can be used. */
    val api: NodeClient
        get() = nodeClient
}

/** Whether the Wearable API can be used on this device. */
object WearableAvailability {
    @JvmStatic
    val instance: WearableAvailability
        get() = this

    suspend fun isAvailable(api: HasApiKey<*>): Boolean =
        runCatching { GoogleApiAvailability.getInstance().checkApiAvailability(api).await() }.isSuccess
}

enum class NodeAppState { INSTALLED, NOT_INSTALLED }

/** A connected watch and whether it has the app. */
class NodeStatus(val id: String, val displayName: String, val isConnected: Boolean, val appState: NodeAppState) {
    /**
     * isConnected is left out of the text form.
     */
    override fun toString(): String = "NodeStatus(id=$id, displayName=$displayName, appState=$appState)"
}

/**
 * Horologist's DataLayerAppHelper: the watches with the app advertise the capability
 * "data_layer_app_helper_device_watch".
 */
class SyncSender(@JvmField val context: Context, @JvmField val registry: DataLayerRegistry) {
    val client: DataLayerRegistry
        get() = registry

    /** The connected watches, each with whether it advertises the app's capability. */
    suspend fun connectedNodes(): List<NodeStatus> {
        // FILTER_ALL also covers watches that are not connected now, so this set only marks which
        // of the connected nodes have the app.
        val withApp = registry.capabilityClient.getCapability(WATCH_CAPABILITY, CapabilityClient.FILTER_ALL).await().nodes.map { it.id }.toSet()
        // Every node here comes from connectedNodes, so isConnected is always true; the app state
        // comes from the capability set.
        return registry.nodeClient.connectedNodes.await().map { node ->
            NodeStatus(node.id, node.displayName, true, if (node.id in withApp) NodeAppState.INSTALLED else NodeAppState.NOT_INSTALLED)
        }
    }

    companion object {
        /**
         * Must match the capability the watch app advertises, or no watch counts as having the
         * app.
         */
        const val WATCH_CAPABILITY = "data_layer_app_helper_device_watch"
    }
}

/** Sends the watches with the app as they change (CapabilityWatchLambda) to the flow. */
class CapabilityChangeListener(private val scope: ProducerScope<Set<Node>>) : CapabilityClient.OnCapabilityChangedListener {
    override fun onCapabilityChanged(info: CapabilityInfo) {
        // trySend does not suspend inside the callback; if the channel is full or closed, this
        // update is dropped.
        scope.trySend(info.nodes.toSet())
    }
}

/** Removes the capability listener when the flow ends. */
class ListenerCleanup(private val kind: Int, private val sender: SyncSender, private val listener: CapabilityChangeListener) : () -> Unit {
    override fun invoke() {
        // Removed under the same capability name that connectedNodes queries.
        sender.registry.capabilityClient.removeListener(listener, SyncSender.WATCH_CAPABILITY)
    }
}

/** The body of the connected-watches flow. */
class DataLayerSync(private val sender: SyncSender, private val completion: Any?, private val kind: Int) :
    suspend (FlowCollector<Set<Node>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Set<Node>>) = capabilityWatch0(collector, sender)
}

/** A cold flow of the given body. */
class WearSync(private val kind: Int, private val block: DataLayerSync) : Flow<Set<Node>> by flow({ block(this) })

/** The connected watches with the app, as a list each time they change ("ObserveConnectedNodesUseCase"). */
class ObserveConnectedNodesUseCase(private val nodes: Flow<Set<Node>>) {
    @JvmField
    val loggerHolder = lazy { LoggerInitializer(0).invoke() }

    // Emits a new list on each change; a set with no watches emits an empty list.
    operator fun invoke(): Flow<List<Node>> = nodes.map { it.toList() }.onEach { list ->
        (loggerHolder.value as Logger).d { "Connected nodes: $list" }
    }
}

/** What the install prompt needs: the watches, the settings its per-watch answer is kept in, a logger. */
class WearInstaller(@JvmField val nodes: SyncSender, @JvmField val settings: Storage, @JvmField val logger: Logger)

/** The prompts on the main screen, by id; showing one with an id already shown replaces it. */
class PromptQueue {
    /**
     * Keyed by prompt id, and each change replaces the map instead of mutating it, so collectors
     * see every change.
     */
    val prompts = MutableStateFlow<Map<Long, InstallPrompt>>(emptyMap())

    fun show(prompt: InstallPrompt, id: Long) {
        // A prompt already shown under this id is replaced.
        prompts.update { it + (id to prompt) }
    }

    fun dismiss(id: Long) {
        // Removing an id that is not shown leaves the map unchanged.
        prompts.update { it - id }
    }
}

/** "Install the app on <watch>?" with its Install and Not now actions. */
class InstallPrompt(val nodeName: String, val install: InstallAction, val dismiss: PromptDismissal)

/** The per-watch setting that the install prompt was answered. */
private fun installKey(node: NodeStatus) = booleanPreferencesKey("install_app_on_wear" + node.id)

/** Reads whether the prompt for a watch was answered (the key, false when unset). */
class SettingsReadTask(private val settings: Storage, private val key: String, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Boolean {
    /**
     * Reads the current value once; an unset key gives false, so a watch that was never answered
     * counts as unanswered.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = settings.getData().first()[booleanPreferencesKey(key)] ?: false
}

/** Install: the app's store page opens, the answer is kept for the watch and the prompt goes. */
class InstallAction(private val owner: WearInstaller, private val node: NodeStatus, private val completion: Any?, private val kind: Int) :
    suspend () -> Unit {
    override suspend fun invoke() {
        owner.logger.d { "Install requested on $node" }
        val context = owner.nodes.context
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. If no app
        // can open the link, this throws and the answer is not saved.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ShareAppLambda.storeLink(context))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Saved as true, the same as Not now, so the key records that the prompt was answered, not
        // which way.
        owner.settings.dataStore.edit { it[installKey(node)] = true }
    }
}

/** Not now: the answer is kept for the watch and the prompt is removed. */
class PromptDismissal(private val owner: WearInstaller, private val queue: PromptQueue, private val id: Long, private val node: NodeStatus) :
    suspend () -> Unit {
    override suspend fun invoke() {
        // Saved before dismissing, so if the edit fails the prompt stays shown.
        owner.settings.dataStore.edit { it[installKey(node)] = true }
        queue.dismiss(id)
    }
}
