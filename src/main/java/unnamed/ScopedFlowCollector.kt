/*
 * Serves as a flow collector whose emit() switches on the integer selector to one of six
 * behaviours. Each behaviour casts the four untyped fields to the types it needs, so the meaning
 * of a field depends on the selector. The caller must pair the selector with fields of matching
 * types, or the casts throw ClassCastException. The two typed constructors fix the selector at 5
 * and at 3.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// One collector type shared by several flows; cryptoKey selects which behaviour emit() runs.
class ScopedFlowCollector(
    val ps: Any?,
    val tableTypes: Any?,
    val indexMetadata: Any?,
    val collector: Any?,
    val cryptoKey: Int
) : FlowCollector<Any?> {

    /**
     * Selector 5 reaches the else branch, which is emitChangedNames.
     */
    constructor(ps: Holder, collector: FlowCollector<Any?>, tableTypes: Array<String>, indexMetadata: IntArray) :
        this(ps, tableTypes, indexMetadata, collector, 5)

    constructor(collector: FlowCollector<Any?>, ps: EntryParser, tableTypes: List<*>, indexMetadata: List<*>) :
        this(ps, tableTypes, indexMetadata, collector, 3)

    override suspend fun emit(value: Any?) {
        when (this.cryptoKey) {
            // Cancels the previous job and joins it before launching the next one, so two
            // transforms never overlap. UNDISPATCHED starts the new transform at once on the
            // caller's thread, up to its first suspension.
            0 -> {
                val holder = ps as Holder
                val tilgang = holder.value as Job?
                if (tilgang != null) {
                    tilgang.cancel(CancellationException("Child of the scoped flow was cancelled"))
                    tilgang.join()
                }
                val owner = indexMetadata as TransformLatestFlow
                val downstream = collector as FlowCollector<Any?>
                holder.value = (tableTypes as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    owner.transform(downstream, value)
                }
            }
			1 -> {
				val shouldBe = value as Boolean
                val config = indexMetadata as InputConfig
                val intObject = ps as InputState

                // A false value, or an inactive input state, cancels instead of creating.
                when {
                    shouldBe && intObject.isActive() -> {
                        createPatient(tableTypes as InputService, intObject, config.currentValue(), collector as InputMapping, config.options)
                    }
                    else -> cancelPlayer(intObject)
                }
			}
			// Keeps balanced counts of start and end events, and a flag is active while its count
			// is above zero. For example, two SyncStart events and then one SyncEnd leave the
			// count at 1, so syncActive stays true and the node is not invalidated.
			2 -> {
                val interaction = value as Interaction
                val gainCount = indexMetadata as Counter
                val enterCount = tableTypes as Counter
                val syncCount = ps as Counter
                when (interaction) {
                    is SyncStart -> syncCount.value++
                    is SyncEnd -> syncCount.value--
                    is SyncCancel -> syncCount.value--
                    is EnterEvent -> enterCount.value++
                    is ExitEvent -> enterCount.value--
                    is GainEvent -> gainCount.value++
                    is LossEvent -> gainCount.value--
                    else -> {}
                }

                val syncActive = syncCount.value > 0
                val enterActive = enterCount.value > 0
                val gainActive = gainCount.value > 0
                val node = collector as StateNode
                var changed = false
                if (node.syncActive != syncActive) {
                    node.syncActive = syncActive
                    changed = true
                }
                if (node.enterActive != enterActive) {
                    node.enterActive = enterActive
                    changed = true
                }
                if (node.gainActive != gainActive) {
                    node.gainActive = gainActive
                    changed = true
                }
                // Invalidates only when at least one flag actually changed, so repeated events of
                // the same kind do not trigger extra work.
                if (changed) invalidateNode(node)
			}
			3 -> {
				val parser = ps as EntryParser
				// Parses the stored entries string, maps each entry to a USER item, wraps the
				// items with the two lists into a Snapshot and emits that downstream.
				val impApp = parser.parseEntries((value as PreferenceSnapshot).get(EntryKeys.ENTRIES) as String?)
				val qrBooll = impApp.map { entry ->
                    Item(entry.id, entry.name, ItemType.USER, PayloadHolder(entry.payload), true)
                }.let { responseIO ->
                    Snapshot(responseIO, this.tableTypes as List<*>, this.indexMetadata as List<*>)
                }
				(this.collector as FlowCollector<Any?>).emit(qrBooll)
			}
            4 -> trackInteraction(value as Interaction)
			else -> emitChangedNames(value as IntArray)
        }
    }

    /**
     * A start event records itself in its slot and marks that kind active. An end or cancel event
     * ends the slot using the matching start event, and the kind stays active only if the slot
     * still holds a current interaction. Each handled event returns early, so the registry loop
     * runs only for other interaction types.
     */
    suspend fun trackInteraction(interaction: Interaction) {
        val gainSlot = collector as InteractionSlot
        val enterSlot = indexMetadata as InteractionSlot
        val syncSlot = ps as InteractionSlot
        val state = tableTypes as InteractionState
        when (interaction) {
            is SyncStart -> {
                syncSlot.start(interaction)
                state.updateSyncActive(true)
                return
            }
            is SyncEnd -> {
                syncSlot.end(interaction.start)
                state.updateSyncActive(syncSlot.current != null)
                return
            }
            is SyncCancel -> {
                syncSlot.end(interaction.start)
                state.updateSyncActive(syncSlot.current != null)
                return
            }
            is EnterEvent -> {
                enterSlot.start(interaction)
                state.updateEnterActive(true)
                return
            }
            is ExitEvent -> {
                enterSlot.end(interaction.start)
                state.updateEnterActive(enterSlot.current != null)
                return
            }
            is GainEvent -> {
                gainSlot.start(interaction)
                state.updateGainActive(true)
                return
            }
            is LossEvent -> {
                gainSlot.end(interaction.start)
                state.updateGainActive(gainSlot.current != null)
                return
            }
            else -> {}
        }
        // Every registered key is visited; nothing else is done with it here.
        for (entry in state.registry.entries) {
            (entry as Map.Entry<*, *>).key as ListenerKey
        }
    }

    /**
     * Emits every name on the first call. Later calls emit only the names whose version at their
     * position changed, and emit nothing if none changed. For example, names [a, b] with positions
     * [0, 2], previous [1, 1, 1] and versions [1, 1, 2] emit {b}.
     */
    suspend fun emitChangedNames(versions: IntArray) {
        val names = tableTypes as Array<String>
        val downstream = collector as FlowCollector<Any?>
        val holder = ps as Holder
        if (holder.value == null) {
            downstream.emit(names.toSet())
        } else {
            val positions = indexMetadata as IntArray
            val changed = ArrayList<String>()
            var i = 0
            for (name in names) {
                val previous = checkNotNull(holder.value) as IntArray
                val position = positions[i]
                if (previous[position] != versions[position]) {
                    changed.add(name)
                }
                i++
            }
            if (changed.isNotEmpty()) {
                downstream.emit(changed.toSet())
            }
        }
        // Stored even when nothing was emitted, so the next call compares against the latest
        // versions.
        holder.value = versions
    }
}
