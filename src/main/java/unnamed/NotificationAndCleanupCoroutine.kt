/*
 * Holds one of two suspending jobs in a single function object, chosen by variant: the
 * EngagementNotifier constructor sets 0 and keeps a day, the table constructor sets 1. invoke
 * casts the receiver to a CoroutineScope or a SqlConnection to match.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent

import com.velrara.zozulya.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException

class NotificationAndCleanupCoroutine private constructor(
    val variant: Int,
    val owner: Any,
    var day: Int,
    val deferForeignKeys: Boolean,
    ) : suspend (Any) -> Unit {

    constructor(owner: EngagementNotifier, day: Int, deferForeignKeys: Boolean) :
        this(0, owner, day, deferForeignKeys)

    constructor(deferForeignKeys: Boolean, tables: Array<String>) :
        this(1, tables, 0, deferForeignKeys)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any) {
        when (variant) {
            0 -> invokeNotification(receiver as CoroutineScope)
            else -> invokeCleanup(receiver as SqlConnection, owner as Array<String>)
        }
    }

    // invokeNotification (variant 0) moved to EngagementPostTask

    suspend fun invokeCleanup(connection: SqlConnection, tables: Array<String>) {
        // Defers SQLite foreign key checks until the transaction commits, so tables can be emptied
        // in any order without a constraint failing partway through.
        if (deferForeignKeys) {
            execSql(connection, "PRAGMA defer_foreign_keys = TRUE")
        }
        for (table in tables) {
            execSql(connection, "DELETE FROM `$table`")
        }
    }
}
