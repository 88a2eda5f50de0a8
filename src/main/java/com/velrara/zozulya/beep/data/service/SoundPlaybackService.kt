/*
 * Keeps a silent, low-importance foreground notification posted and rewrites it whenever the mute
 * state changes. onCreate creates the channel and promotes the service with a placeholder
 * notification. onStartCommand repeats that promotion and then starts collectors on a scope that
 * onDestroy cancels. On each mute-state emission, buildStatusNotification picks the muted or
 * playing text and a matching broadcast action. buildNotification then assembles the notification,
 * which is posted under id 1001 so it replaces the foreground one.
 */
package com.velrara.zozulya.beep.data.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import com.velrara.zozulya.R
import com.velrara.zozulya.beep.data.receiver.MuteActionReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.AppGraph
import unnamed.CoroutineContexts
import unnamed.MuteTimeFormatter
import unnamed.NotificationContent
import unnamed.NotificationIntentProvider
import unnamed.isMuted

class SoundPlaybackService : Service() {

    private val logger by lazy { Logger(Logger.config, "ChimesForegroundService") }
    /**
     * Holds every collector launched in onStartCommand; onDestroy cancels it so no collector
     * outlives the service.
     */
    private val scope: CoroutineScope = CoroutineScope(CoroutineContexts.serviceContext())

    /**
     * Returning null means clients cannot bind; the service only runs through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(
            channelId,
            getString(R.string.notification_channel_sound_playback),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.notification_channel_sound_playback)
            // Passing null for the sound and its attributes keeps notifications on this channel
            // silent.
            setSound(null, null)
        }
        // The channel has to exist before startForeground posts a notification on it. channelId is
        // a property initialized at construction, so it is already set here even though it is
        // declared further down.
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)
        val notification = buildNotification(NotificationContent())
        // From API 34 the three-argument overload declares the special-use foreground type; older
        // versions only accept the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(1001, notification)
        }
        logger.i("onCreate")
    }

    override fun onDestroy() {
        logger.d("onDestroy")
        scope.cancel()
        super.onDestroy()
    }

    private val channelId = "sound_playback_channel"
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // The foreground promotion is repeated on every start request with the same id 1001, so
        // the placeholder stays until the mute collector below posts the status notification.
        val notification = buildNotification(NotificationContent())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(1001, notification) // Older API levels
        }
        logger.i("onStartCommand")

        // This cast throws ClassCastException if the application class is not App.
        val dependencies = (applicationContext as App).dependencies()
        // Start collecting state changes and update the notification; the collectors of an earlier
        // start are cancelled first, so that each start leaves one of each.
        scope.coroutineContext.cancelChildren()
        scope.launch {
            // The emitted value itself is ignored; buildStatusNotification reads the mute state
            // again, so every emission rebuilds the whole notification.
            dependencies.muteRepository.mutedUntil.collect {
                val notification = buildStatusNotification(dependencies)
                val notificationManager =
                    getSystemService(NotificationManager::class.java)
                // Reusing id 1001 replaces the foreground notification instead of adding a second
                // one.
                notificationManager.notify(1001, notification)
                logger.d("Notification updated")
            }
        }
        scope.launch {
            // This collector only logs and never changes the notification.
            dependencies.chimePlaybackCoordinator.chimeFired.collect {
                logger.d("Notification service created")
            }
        }
        // With START_NOT_STICKY, the system does not restart the service after killing it until
        // something starts it again.
        return Service.START_NOT_STICKY
    }

    private suspend fun buildStatusNotification(
        dependencies: AppGraph
    ): Notification {
        val isMuted = dependencies.muteRepository.isMuted()
        // A null end time becomes 0L. It is only formatted in the muted branch, where
        // formatEndTime returns a pair of a tomorrow flag and a display time that picks between
        // the two body strings.
        val mutedUntil = dependencies.muteRepository.mutedUntil.first() ?: 0L

        // Muted state shows the end time with an unmute action; otherwise the playing text with a
        // mute action. Both PendingIntents use request code 0 but differ by action, so they remain
        // separate intents.
        val content = if (isMuted) {
            NotificationContent(
                title = getString(R.string.chimes_muted_title),
                text = MuteTimeFormatter.formatEndTime(mutedUntil)
                    .let { (isTomorrow, endTime) ->
                        if (isTomorrow) {
                            getString(
                                R.string.chimes_muted_body_exact_tomorrow,
                                endTime
                            )
                        } else getString(
                            R.string.chimes_muted_body_exact,
                            endTime
                        )
                    },
                actionTitle = getString(R.string.beep_unmute_button),
                actionIntent = PendingIntent.getBroadcast(
                    this,
                    0,
                    Intent(
                        this,
                        MuteActionReceiver::class.java
                    ).apply { action = "com.velrara.zozulya.beep.ACTION_UNMUTE" },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        } else {
            // Content for normal playback
            NotificationContent(
                title = getString(R.string.playing_sound_title),
                text = getString(R.string.playing_sound_body),
                actionTitle = getString(R.string.temporary_mute_button),
                actionIntent = PendingIntent.getBroadcast(
                    this,
                    0,
                    Intent(
                        this,
                        MuteActionReceiver::class.java
                    ).apply { action = "com.velrara.zozulya.beep.ACTION_MUTE" },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        return buildNotification(content)
    }

    private fun buildNotification(vc: NotificationContent): Notification {
        val dependencies = (applicationContext as App).dependencies()
        // The provider is fetched from the registry, or created on first use, and only supplies
        // the context for the MainActivity intent.
        val intentProvider = dependencies.registry.getOrCreate(
            "com.norbebex.zozulya.notifications.NotificationIntentProvider"
        ) {
            NotificationIntentProvider(dependencies.context)
        } as NotificationIntentProvider
        // Tapping the notification body opens MainActivity.
        val notificationIntent = PendingIntent.getActivity(
            this, 0,
            Intent(
                intentProvider.context,
                MainActivity::class.java
            ),
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(vc.title)
            .setContentText(vc.text)
            .setSmallIcon(R.drawable.ic_notificaton_24)
            .setContentIntent(notificationIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
        // An action button is added only when both the intent and the title are non-null, so
        // content without them shows no button.
        val actionIntent = vc.actionIntent
        if (actionIntent != null) {
            val actionTitle = vc.actionTitle
            if (actionTitle != null) {
                builder.addAction(R.drawable.ic_notificaton_24, actionTitle, actionIntent)
            }
        }
        return builder.build()
    }
}
