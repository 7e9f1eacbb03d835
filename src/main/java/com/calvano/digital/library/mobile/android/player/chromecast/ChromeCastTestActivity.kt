/*
 * A test screen that links a media route button to the shared Cast context and logs each cast
 * state change. In onCreate it registers a state listener and a session listener. It then takes
 * the current cast session, if there is one, and attaches a progress listener and an empty
 * callback to its remote media client. onResume reads the current session again and adds the
 * session listener again, and scheduleWhenCreated removes it. Every session callback has an empty
 * body, so sessions are observed but nothing is done with them.
 */
package com.calvano.digital.library.mobile.android.player.chromecast

import android.os.Bundle
import android.util.Log
import android.view.Menu
import androidx.mediarouter.app.MediaRouteButton
import app.cast.NoopCastListener
import com.calvano.digital.library.mobile.android.gui.LoggingActivity
import com.bravato.BorrowBoxLibrary.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

class ChromeCastTestActivity : LoggingActivity() {

    /**
     * This listener will be called when the CastState changes
     */
    lateinit var castStateListener: CastStateListener

    val sessionListener = object : SessionManagerListener<Session> {
        override fun onSessionStarting(session: Session) {
        }

        override fun onSessionStarted(session: Session, sessionId: String) {

        }

        override fun onSessionStartFailed(session: Session, i: Int) {
        }

        override fun onSessionEnding(session: Session) {
        }

        override fun onSessionResuming(session: Session, sessionId: String) {

        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {

        }

        override fun onSessionResumeFailed(session: Session, i: Int) {

        }

        override fun onSessionSuspended(session: Session, i: Int) {

        }

        override fun onSessionEnded(session: Session, error: Int) {

        }
    }

    lateinit var castContext : CastContext

    var castSession : CastSession? = null
    var remoteMediaClient : RemoteMediaClient? = null

    companion object{
        const val DEFAULT_VALUE=0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chromecast_test)
        // The lookup result is nullable, so the screen still opens if the layout has no view with
        // this id; button setup is then skipped.
        val mMediaRouteButton: MediaRouteButton? = findViewById(R.id.media_route_button_TEST)
        if (mMediaRouteButton != null) {
            CastButtonFactory.setUpMediaRouteButton(this, mMediaRouteButton)
        }
        // Stored once here, but onResume and scheduleWhenCreated fetch the shared instance again
        // instead of using this field.
        castContext=CastContext.getSharedInstance(this)
        castStateListener = CastStateListener { state ->
            Log.e("cast", "received cast state:${state}")
        }
        CastContext.getSharedInstance(this).addCastStateListener(castStateListener)
        castContext.sessionManager.addSessionManagerListener(sessionListener)
        // This is null when no cast session is connected. In that case remoteMediaClient also
        // stays null, and neither listener below is attached.
        castSession = castContext.sessionManager.currentCastSession
        remoteMediaClient=castSession?.remoteMediaClient
        // The 1000 is the progress update interval in milliseconds.
        remoteMediaClient?.addProgressListener(NoopCastListener(), 1000)
        // The test screen ignores every remote client event.
        remoteMediaClient?.registerCallback(object : RemoteMediaClient.Callback() {})
    }
    public override fun onResume() {
        // Only the session is refreshed here. remoteMediaClient keeps the value set in onCreate,
        // so listeners are not attached to a session that starts later.
        castSession = CastContext.getSharedInstance(this).sessionManager.currentCastSession
        CastContext.getSharedInstance(this).sessionManager.addSessionManagerListener(sessionListener)
        super.onResume()
    }
    override public suspend fun scheduleWhenCreated() {
        CastContext.getSharedInstance(this).sessionManager.removeSessionManagerListener(sessionListener)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
