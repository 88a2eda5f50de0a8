/*
 * Prompts the user to install the app on each connected wearable node that lacks it. It returns at
 * once when the wearable API is unavailable, logs every connected node at debug level, and then,
 * for each node reporting NOT_INSTALLED, reads a per-node setting on the IO dispatcher. A prompt
 * is queued only when that setting comes back false.
 */
package unnamed

import co.touchlab.kermit.Severity
import kotlinx.coroutines.withContext

class NodeInstallJob(
    val installer: WearInstaller,
    val promptQueue: PromptQueue
) : suspend (Unit) -> Unit {

    override suspend fun invoke(unit: Unit) {
        if (!WearableAvailability.instance.isAvailable(installer.nodes.client.api)) {
            return
        }
        val connectedNodes = installer.nodes.connectedNodes().filter { node -> node.isConnected }

        for (node in connectedNodes) {
            val logger = installer.logger
            val tag = logger.tag
            // Checks the level first, so the message string is built only when debug logging is
            // enabled.
            if (logger.config.minSeverity <= Severity.Debug) {
                logger.log(Severity.Debug, tag, null, "Connected node: $node")
            }
        }

        val missingNodes = connectedNodes.filter { node ->
            node.appState == NodeAppState.NOT_INSTALLED
        }

        missingNodes.forEachIndexed { index, node ->
            // Each prompt gets its own id derived from the node's position
            val promptId = (index.toLong() shl 16) or 3L
            val settings = installer.settings
            val key = "install_app_on_wear" + node.id
            // This per-node setting is read and the prompt shown one node at a time, in list
            // order.
            val alreadyHandled = withContext(
                settings.dispatchers.io,
                SettingsReadTask(settings, key, null, 1)
            )
            if (!alreadyHandled) {
                promptQueue.show(
                    InstallPrompt(
                        node.displayName,
                        InstallAction(installer, node, null, 3),
                        PromptDismissal(installer, promptQueue, promptId, node)
                    ),
                    promptId
                )
            }
        }
    }

}
