/*
 * Supplies an atomic count and a coroutine Mutex behind the LockedCounter interface, and exposes a
 * fixed BlockFeed as its context. The counter is changed only by incrementing through nextCount
 * and is read through currentCount. withResource suspends until it holds the lock. withGuard never
 * waits for the lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex

class CountingSource(
    name: String,
) : LockedCounter {
    private val counter = CounterBox(3)
    private val lock = Mutex()
    private val channel = BlockFeed(7, FeedBlock(2, null, 3))

    override fun getContext(): UpdateFeed = channel

    override suspend fun nextCount(): Int {
        // incrementAndGet returns the value after the increment, so a counter at 0 yields 1.
        val next = (counter.atomic as AtomicInteger).incrementAndGet()
        return next
    }

    override suspend fun currentCount(): Int {
        // Reading does not change the counter, so repeated calls return the same value until
        // nextCount runs.
        val old = (counter.atomic as AtomicInteger).get()
        return old
    }

    override suspend fun <T> withResource(block: suspend () -> T): T {
        val l = lock
        l.lock()
        // The finally releases the lock even when the block throws, so later callers are not left
        // suspended.
        return try {
            block()
        } finally {
            l.unlock()
        }
    }

    // Runs the block whether or not the lock was free; only releases it when it was taken here
    override suspend fun <T> withGuard(block: suspend (Boolean) -> T): T {
        val l = lock
        // tryLock returns false at once when the lock is held, instead of suspending like lock().
        val owns = l.tryLock()
        return try {
            block(owns)
        } finally {
            if (owns) {
                l.unlock()
            }
        }
    }
}
