/*
 * Base for task runners that keep a scope, a two-argument block, an optional state listener, a
 * running flag and an ObjectHolder queue. A blocking task runs inside a child coroutine scope. A
 * shared helper fires every callback of a CallbackList.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

abstract class BaseTaskRunner(
    val scope: CoroutineScope,
    val block: (Any?, Any?) -> Any?,
    var listener: StateListener?,
) {
    var running = false
    val queue = ObjectHolder(10)

    suspend fun runBlockingTask(task: (Any?, Any?) -> Any?) {
        running = true
        // coroutineScope returns only after TaskRunnerBody and all children it launches finish; if
        // it throws, the line below is skipped and running stays true.
        coroutineScope(TaskRunnerBody(this, task, null, 0))
        running = false
    }

    companion object {
        @JvmStatic
        fun notifyListeners(group: CallbackList) {
            val list = group.callbacks
            var i = 0
            val size = list.size
            // The size is read once before the loop, so callbacks appended while it runs are not
            // called.
            while (i < size) {
                list[i].run()
                i++
            }
        }
    }
}
