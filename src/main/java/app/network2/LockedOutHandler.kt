/*
 * Handles a locked-out login. It clears queued tasks and the session, marks the login status as
 * locked out, and sends the user to the start-up activity. In the background it posts one
 * auto-cancelling notification, and tapping it opens that activity. In the foreground it starts
 * the activity directly. notificationShown is process-wide state that only ever becomes true here,
 * so any later lockout while in the background posts nothing.
 */
package app.network2

import dagger.hilt.android.EntryPointAccessors

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.context.AppComponent
import app.context.AppContext
import app.shortcuts.ShortcutPublisher
import app.login.DefaultResults
import app.analytics.LoginState
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.calvano.digital.library.mobile.android.util.AppRestarter
import app.log.AppLog

// We create our own notification here, then have a built-in pending intent take them to a fragment explaining the situation...
object LockedOutHandler {

	private const val NOTIFICATION_ID = 94718234
	/**
	 * Built from the object's simple name, so the channel id stays the same from one call to the
	 * next.
	 */
	private val NOTIFICATION_CHANNEL_ID = "${LockedOutHandler::class.simpleName!!}.NOTIFICATION_CHANNEL_ID"
	/**
	 * Exposed as a plain static field, so Java code can read and reset it directly.
	 */
	@JvmField
	var notificationShown = false

	/**
	 * Both branches of handleLockOut use this intent. Its side effect of saving LOCKED_OUT only
	 * happens on those branches, not when a notification was already shown.
	 */
	suspend fun createLockedOutIntent(context: Context, error: WebCallError?): Intent {

		val lockedOutActivity = Intent(context, StartUpActivity::class.java)
		// Clear Activity stack
		lockedOutActivity.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
				or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		// StartUpActivity receives the error under this extra key and can explain the lockout from
		// it.
		lockedOutActivity.putExtra("rawWebCallError", error)

		(EntryPointAccessors.fromApplication(context, AppComponent::class.java)).settings.setLoginStatus(LoginState.LOCKED_OUT)
		return lockedOutActivity
	}

	/**
	 * Steps run in order: shortcuts, task queues, session, then user notice. So the session is
	 * already invalid before any screen opens.
	 */
	suspend fun handleLockOut(context: Context, error: WebCallError?) {
		AppLog.logInfo("handleLockOut")

		// Dynamic shortcuts need API 25 or higher. Older devices skip republishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			ShortcutPublisher(context).publishDynamicShortcuts()
		}

		AppContext.getRepository().getTaskManager().resetQueues()
		var mediaManager = AppContext.getRepository()

		//clear any existing sessiontoken
		val loginManager = mediaManager.authComponent.sessionState
		loginManager.invalidateSession()

		//clear any existing sessiontoken
		mediaManager = AppContext.getRepository()
		val sessionClient = mediaManager.authComponent.sessionState
		sessionClient.invalidateSession()
		// Three cases follow: background with no notification yet posts one; foreground opens the
		// activity; background with one already shown does nothing.
		if (!AppRestarter.inForeground && !notificationShown) {
			AppLog.logDebug("creating notification...")
			val pendingIntentFlags = DefaultResults.pendingIntentFlags()
			val lockedOutIntent = createLockedOutIntent(context, error)
			val contentIntent = PendingIntent.getActivity(context, 0, lockedOutIntent, pendingIntentFlags)
			val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

			// Channels exist only from API 26. Creating one that already exists just updates its
			// name and description.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val name = context.getString(R.string.lockedOutNotificationChannelName)
				val mChannel = android.app.NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
				mChannel.description = context.getString(R.string.lockedOutNotificationChannelDesc)
				nm.createNotificationChannel(mChannel)
			}

			context.resources

			val notification = NotificationCompat.Builder(context.applicationContext, NOTIFICATION_CHANNEL_ID)
					.setSmallIcon(R.drawable.kua_logo)
					.setTicker(AppContext.getString2(R.string.lockedOutTicker))
					.setContentTitle(AppContext.getString2(R.string.lockedOutContentTitle))
					.setContentText(AppContext.getString2(R.string.lockedOutContentText))
					.setContentIntent(contentIntent).build()

			// Auto-cancel removes the notification once the user taps it.
			notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
			// A fixed id means any repeat post would replace this notification instead of adding a
			// second one.
			nm.notify(NOTIFICATION_ID, notification)
			notificationShown = true
		} else if (AppRestarter.inForeground) {
			// A failed startActivity is reported and swallowed, so handleLockOut still returns
			// normally.
			try {
				AppLog.logDebug("EA told us we're locked out. Starting LockedOutFragment")
				val lockedOutIntent2 = createLockedOutIntent(context, error)
				context.startActivity(lockedOutIntent2)
			} catch (e: Exception) {
				AppLog.reportExceptionWithMessage("Some errorType in LockedOutHandler", e)
			}
		}
	}

}
