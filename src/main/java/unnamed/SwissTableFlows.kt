/*
 * Emits the keys, values, elements or key-value entries of every slot whose control byte marks it
 * full, in slot index order, suspending on each emit; all four functions share one metadata scan.
 */
package unnamed

object SwissTableFlows {

    suspend fun <K, V> entries(
        table: SlotMapView<K, V>,
        collector: ItemCollector<KeyValueEntry<K, V>>
    ) {
        val s = table.map
        emitFullSlots(s.metadata) { i ->
            collector.emit(KeyValueEntry(1, s.keys[i], s.values[i]))
        }
    }

    suspend fun <K, V> keys(
        table: SlotMapView<K, V>,
        collector: ItemCollector<K>
    ) {
        val s = table.map
        emitFullSlots(s.metadata) { i ->
            collector.emit(s.keys[i])
        }
    }

    suspend fun <V> setElements(
        table: SlotSetView<V>,
        collector: ItemCollector<V>
    ) {
        val s = table.set
        emitFullSlots(s.metadata) { i ->
            collector.emit(s.elements[i])
        }
    }

   suspend fun <V> values(
        table: SlotMapValues<V>,
        collector: ItemCollector<V>
    ) {
        val s = table.map as SlotMap<*, V>
        emitFullSlots(s.metadata) { i ->
            collector.emit(s.values[i])
        }
    }

    /**
     * Iterates all FULL-marked slot indices in SwissTable group order.
     */
    private suspend inline fun emitFullSlots(control: LongArray, emit: suspend (Int) -> Unit) {
        // The final control word is never scanned, and fewer than two words emit nothing.
        val lastGroup = control.size - 2
        if (lastGroup < 0) return
        for (g in 0..lastGroup) {
            val word = control[g]
            // A group is skipped when all eight bytes have the high bit set and bit 0 clear.
            val allEmpty = (((word.inv() shl 7) and word) and -0x7f7f7f7f7f7f7f80L) ==
                -0x7f7f7f7f7f7f7f80L
            if (allEmpty) continue
            // The last group gives g - lastGroup = 0, inverse -1, ushr 31 = 1, so limit 7; earlier
            // groups give 8.
            val limit = 8 - (((g - lastGroup).inv() ushr 31))
            var w = word
            for (i in 0 until limit) {
                // A byte with its high bit clear is full; e.g. g=2, i=3 emits index 19.
                if ((w and 0xFFL) < 0x80L) {
                    emit((g shl 3) + i)
                }
                w = w shr 8
            }
            if (limit != 8) break
        }
    }
}
