/*
 * Relays a tap on the audio playback notification to the audio player. createPlaybackPendingIntent
 * puts a loan id, product summary and player detail into the extras of an intent aimed at this
 * activity. onResume reads them back through validateIntentParameters into the lateinit fields.
 * hasAccessToLoan then checks the local loans table for a current loan of that product. When both
 * checks pass, the same three extras go to AudioPlayerActivity; otherwise the app restarts at
 * StartUpActivity, and either way this activity finishes at once.
 */
package com.calvano.digital.library.mobile.android.player

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.core.app.TaskStackBuilder

import app.extras.AudioBookEntry
import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.LoggingActivity
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import com.bravato.BorrowBoxLibrary.R

import logging.AppLogger

class NotificationProxyActivity : LoggingActivity() {

    //region Android lifecycle
    //---------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_proxy)
    }

    /**
     * The checks run on each resume, not only on creation. Validation must come first because it
     * fills the fields the loan check reads; with ||, the loan check is skipped once validation
     * fails.
     */
    override fun onResume() {
        super.onResume()

        if (!validateIntentParameters() || !hasAccessToLoan()) {
            AppLogger.error("Invalid bundle or data. Do nothing")
            // CLEAR_TOP with SINGLE_TOP reuses a start-up screen already on the back stack and
            // drops the activities above it, instead of stacking a new copy.
            startActivity(
                Intent(this, StartUpActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()

        } else {
            // Open the audio player for the loan from the notification
            if (::productShort.isInitialized && ::productDetail.isInitialized && ::loanId.isInitialized) {
                startActivity(
                    Intent(this, AudioPlayerActivity::class.java)
                        .putExtra("com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID", loanId)
                        .putExtra("com.calvano.digital.library.mobile.android.player.PRODUCT_SHORT", productShort as Parcelable)
                        .putExtra("com.calvano.digital.library.mobile.android.player.PRODUCT_DETAIL", productDetail)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }

            // Finishing right after the launch keeps this relay screen off the back stack.
            finish()
        }
    }

    //---------------------------------------------------------------------------------------
    //endregion

    //region Private
    //---------------------------------------------------------------------------------------

    private lateinit var loanId: String
    private lateinit var productShort: ProductShort_OLD
    private lateinit var productDetail: AudioPlayerProductDetail

    /**
     * Each extra is checked separately, so every missing one is logged, not just the first. If the
     * intent has no extras at all, the apply block is skipped and the result stays true while the
     * fields stay unset.
     */
    private fun validateIntentParameters(): Boolean {
        var parametersOK = true

        intent.extras?.apply {
            getParcelable<ProductShort_OLD>("com.calvano.digital.library.mobile.android.player.PRODUCT_SHORT")
                ?.also { productShort = it } ?: run {
                parametersOK = false
                AppLogger.error("No product short found. Do nothing")
            }

            getParcelable<AudioPlayerProductDetail>("com.calvano.digital.library.mobile.android.player.PRODUCT_DETAIL")
                ?.also { productDetail = it } ?: run {
                parametersOK = false
                AppLogger.error("No product detail found. Do nothing")
            }

            getString("com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID")?.also { loanId = it } ?: run {
                parametersOK = false
                AppLogger.error("No loan id found. Do nothing")
            }
        }

        return parametersOK
    }

    /**
     * Matches loans by product id and LOANED status only. A null or empty query result gives
     * false. Any exception is logged and also gives false, including the one thrown when
     * productShort is read while unset.
     */
    private fun hasAccessToLoan(): Boolean {
        return try {
            // Query our loans list for the data retrieved from the notification
            EntityAccess.getInstance().databaseHelper.getDao(LoanInfo::class.java).queryBuilder().apply {
                where().apply {
                    `in`("loanStatus", listOf(LoanInfo.LoanStatus.LOANED))
                    and()
                    `in`("productId", listOf(productShort.id))
                }
            }.query()?.takeIf { it.isNotEmpty() }?.let {
                true
            } ?: run {
                false
            }

        } catch (e: Exception) {
            AppLogger.logError(e)
            false
        }
    }

    //---------------------------------------------------------------------------------------
    //endregion

    companion object {
        /**
         * Throws NullPointerException when the audiobook has no loan id. FLAG_UPDATE_CURRENT
         * replaces the extras of a matching pending intent. From API 23, FLAG_IMMUTABLE stops
         * holders of the pending intent from altering its intent.
         */
        @JvmStatic
        fun createPlaybackPendingIntent(context: Context, audioBookData: AudioBookEntry): PendingIntent? {
            val flags = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT

            // addNextIntentWithParentStack gives the launch a back stack built from the parents
            // declared for this activity.
            val activityTaskPendingIntent = TaskStackBuilder.create(context).apply {
                addNextIntentWithParentStack(
                    Intent(context, NotificationProxyActivity::class.java)
                        .putExtra("com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID", audioBookData.audioBook.loanId!!)
                        .putExtra("com.calvano.digital.library.mobile.android.player.PRODUCT_SHORT", audioBookData.product as Parcelable)
                        .putExtra("com.calvano.digital.library.mobile.android.player.PRODUCT_DETAIL", audioBookData.playerDetail)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .apply {
                            // Unique action for each created intent
                            action = System.currentTimeMillis().toString()
                        }
                )
            }

            // Request code 0 is the same on every call, so the time-based action is what keeps one
            // call's pending intent separate from another's.
            return activityTaskPendingIntent.getPendingIntent(0, flags)
        }
    }
}
