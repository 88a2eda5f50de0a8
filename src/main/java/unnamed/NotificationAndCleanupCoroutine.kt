package unnamed

import android.app.PendingIntent
import android.content.Intent

import com.velrara.zozulya.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException

/**
 * Variant 0 sends an engagement notification; variant 1 empties the given tables over a SQL
 * connection.
 */
class NotificationAndCleanupCoroutine private constructor(
    val variant: Int,
    val owner: Any,
    var day: Int,
    val deferForeignKeys: Boolean,
    ) : suspend (Any) -> Unit {

    constructor(owner: EngagementNotifier, day: Int, deferForeignKeys: Boolean) :
        this(0, owner, day, deferForeignKeys)

    /**
     * Here deferForeignKeys says whether foreign key checks are deferred during cleanup.
     */
    constructor(deferForeignKeys: Boolean, tables: Array<String>) :
        this(1, tables, 0, deferForeignKeys)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any) {
        when (variant) {
            // The receiver type depends on variant: a CoroutineScope for notification, a
            // SqlConnection for cleanup.
            0 -> invokeNotification(receiver as CoroutineScope)
            else -> invokeCleanup(receiver as SqlConnection, owner as Array<String>)
        }
    }

    suspend fun invokeNotification(scope: CoroutineScope) {
        val notifier = owner as EngagementNotifier
        try {
            val (title, body) = EngagementNotifier.buildContent(notifier, day, deferForeignKeys)

            val intent = Intent(notifier.contextProvider.context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            val pendingIntent = PendingIntent.getActivity(
                notifier.app,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val content = NotificationContent(
                title = title,
                body = body,
                pendingIntent = pendingIntent
            )

            val sender = notifier.notificationSender
            withContext(sender.dispatchers.io) { sender.show(content) }

            notifier.logger.d("Sent engagement notification for day $day")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            notifier.logger.e("Error sending notification for day $day", e)
        }
    }

    suspend fun invokeCleanup(connection: SqlConnection, tables: Array<String>) {
        // Deferring checks lets rows be deleted in any table order without foreign key errors
        // until commit.
        if (deferForeignKeys) {
            execSql(connection, "PRAGMA defer_foreign_keys = TRUE")
        }
        for (table in tables) {
            execSql(connection, "DELETE FROM `$table`")
        }
    }
}
