/*
 * Handles broadcasts from notification buttons and taps, choosing a path by the intent's action
 * string. A click opens the audio player through a back-stack pending intent. A download cancel
 * stops the loan's download and removes its notification. A renew starts a renewal coroutine and
 * removes the notification. Each path quietly does nothing when an extra it needs is absent.
 * Dependencies come from the Hilt application component when the receiver is built. The companion
 * builds the cancel intent that the download-cancel path consumes.
 */
package com.calvano.digital.library.mobile.android.notification

import app.context.AppComponent
import app.context.AppContext

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.IntentCompat


import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail

import sysavik.AudioPlayerIntentFactory

import app.login.DefaultResults

import app.download3.AutoDownloadsController
import app.download3.CancelReason

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.notification.renewLoanFromNotification

import app.dispatch2.LoanDataSource

import app.notification.NotificationController


class NotificationActionReceiver : BroadcastReceiver() {
    private val loanDataSource: LoanDataSource
    /**
     * Supplies the context used to dismiss notifications in the cancel and renew paths.
     */
    private val notificationController: NotificationController

    /**
     * The system constructs the receiver before onReceive, so the entry point is reached through
     * AppContext rather than the context passed to onReceive.
     */
    init {
        val component = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        loanDataSource = component.getPreferences()
        notificationController =
            component.notificationControllerProvider.get() as NotificationController
    }


    /**
     * A null intent or an action not listed below returns without doing anything.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        when (intent.action) {
            "com.calvano.digital.library.mobile.android.player.ACTION_NOTIFICATION_CLICKED" ->
                IntentCompat.getParcelableExtra(
                    intent,
                    "com.calvano.digital.library.mobile.android.player.PRODUCT_SHORT",
                    ProductShort_OLD::class.java,
                )?.let { product ->
                    IntentCompat.getParcelableExtra(
                        intent,
                        "com.calvano.digital.library.mobile.android.player.PRODUCT_DETAIL",
                        AudioPlayerProductDetail::class.java,
                    )?.let { playerProductDetail ->
                        intent.getStringExtra("com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID")?.let { loanId ->
                            with(com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService.pendingIntentFlags) {
                                // Runs only when the product, the player detail and the loan id
                                // extras are all present. Inside `with`, `this` is
                                // PlaybackService.pendingIntentFlags, and those flags are what
                                // getPendingIntent receives. The request code is always
                                // INITIAL_VALUE.
                                TaskStackBuilder.create(context)
                                    .addNextIntentWithParentStack(
                                        AudioPlayerIntentFactory
                                            .createPlayerIntent(
                                                context,
                                                loanId,
                                                product,
                                                playerProductDetail,
                                            )
                                            .apply {
                                                // Every player intent shares request code 0. A
                                                // timestamp action makes each one differ under
                                                // Intent.filterEquals, so a new pending intent is
                                                // created instead of an earlier one being matched
                                                // and reused with old extras.
                                                action = System.currentTimeMillis().toString()
                                            },
                                    )
                                    .getPendingIntent(INITIAL_VALUE, this)
                                    ?.send()
                            }
                        }
                    }
                }

            "com.calvano.digital.library.mobile.android.player.ACTION_DOWNLOAD_CANCEL" ->
                intent
                    .getStringExtra("com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID")
                    ?.let { loanId ->
                        com.google.firebase.heartbeatinfo.e_2
                            .cancelLoanDownload(
                                context,
                                loanId,
                                false,
                            )
                        // The notification id is read untyped and kept only if it is an Int. A
                        // missing or non-Int id skips the controller cancel and the dismissal, but
                        // cancelLoanDownload above has already run.
                        intent
                            .extras
                            ?.get("com.calvano.digital.library.mobile.android.player.EXTRA_NOTIFICATION_ID")?.let {
                                it as? Int
                            }
                            ?.let { notificationId ->
                                (dagger.hilt.android.EntryPointAccessors.fromApplication(context, AppComponent::class.java)
                                    .getLogger() as AutoDownloadsController)
                                    .cancelDownload(
                                        loanId,
                                        CancelReason.USER_INTERACTION,
                                    )
                                // Removes the notification whose id createPendingIntent stored as
                                // EXTRA_NOTIFICATION_ID.
                                NotificationManagerCompat
                                    .from(notificationController.context)
                                    .cancel(notificationId)
                            }
                    }

            "com.calvano.digital.library.mobile.android.player.ACTION_LOAN_RENEW" ->
                intent
                    .getStringExtra("com.calvano.digital.library.mobile.android.player.EXTRA_PRODUCT_ID")
                    ?.let { loanId ->
                        kotlinx.coroutines.CoroutineScope(
                            Dispatchers.Main,
                        ).let {
                            // A fresh Main-dispatcher scope is made for each broadcast, and launch
                            // returns at once. The notification below is therefore dismissed
                            // without waiting for the renewal to finish.
                            it.launch(
                                block = {
                                    renewLoanFromNotification(context, loanId, this@NotificationActionReceiver)
                                },
                            )
                        }
                        intent
                            .extras
                            ?.get("com.calvano.digital.library.mobile.android.player.EXTRA_NOTIFICATION_ID")?.let {
                                // Same Int check as the cancel path: a missing or non-Int id
                                // leaves the notification showing.
                                it as? Int
                            }
                            ?.let {
                                NotificationManagerCompat
                                    .from(notificationController.context)
                                    .cancel(it)
                            }
                    }
        }
    }

    companion object {
        /**
         * Request code for the player pending intent. Distinct actions, not distinct codes, keep
         * those intents apart.
         */
        private const val INITIAL_VALUE = 0

        /** The cancel action of a download notification: onReceive cancels the loan's download and the notification. */
        @JvmStatic
        fun createPendingIntent(context: Context, notificationId: Int, loanId: String): PendingIntent {
            // An explicit component intent, so only this receiver gets the cancel broadcast.
            val intent = Intent(context, NotificationActionReceiver::class.java)
                .setAction("com.calvano.digital.library.mobile.android.player.ACTION_DOWNLOAD_CANCEL")
                .putExtra("com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID", loanId)
                .putExtra("com.calvano.digital.library.mobile.android.player.EXTRA_NOTIFICATION_ID", notificationId)
            // The notification id doubles as the request code, so each notification gets its own
            // pending intent. For example, ids 3 and 4 stay separate. If an intent is built again
            // for id 3 with another loan, FLAG_UPDATE_CURRENT replaces the stored loan id.
            return PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService.pendingIntentFlags or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
