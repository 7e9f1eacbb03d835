/*
 * Runs an e-book reading screen. A content fragment sits in a sliding front layer, and drawer
 * fragments (table of contents, images, search, bookmarks) sit in a back container that is
 * revealed when the front slides aside. onCreate reads the launching intent's extras, reuses or
 * creates the fragments, subscribes to the "MAIN" channel of a ServerConnection, and registers
 * ReaderState, EbookController and PageNavigator as lifecycle listeners. Loading finishes once two
 * independent signals have both arrived in either order: the table of contents, which leads to
 * onEpubLoaded, and the first ProgressSync result, which leads to onProgressLoaded.
 * destroyReaderState is the shared teardown for destruction, media removal, the kill broadcast and
 * intent replacement, and the screen is kept on around touches up to a reader-specific timeout.
 */
package com.calvano.digital.library.mobile.android.gui.reader

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.Nullable
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cleanup.ActivityCleaner
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.catalog2.catalog.ServiceLocator
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.access.AccessPaths
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverImage
import com.calvano.digital.library.mobile.android.gui.reader.server.NotificationReceiver
import com.calvano.digital.library.mobile.android.gui.reader.server.ServerConnection
import com.calvano.digital.library.mobile.android.gui.reader.server.ServerStatus
import com.calvano.digital.library.mobile.android.gui.reader.toc.TableOfContents
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.calvano.digital.library.mobile.android.util.analytics.AnalyticsEvent
import com.calvano.digital.library.mobile.android.util.analytics.EventParameters
import com.calvano.digital.library.mobile.android.util.tasks.AspectActivity
import com.bravato.BorrowBoxLibrary.R
import dialogs.ProductStatusDialog
import ebook.EbookController
import errors.MissingAssetException
import exceptions.ChapterLoadException
import jobs.JobQueue
import loans.DeleteLoansJob
import loans.LoanJobCallback
import logging.Logger
import nfc.EbookNdefCallback
import origin.ActionOrigin
import results.JobResult
import settings.ReaderSettings
import tasks.EpubDataTask
import utils.IntentUtils
import utils.ScreenUtils
import java.io.File
import java.io.IOException
import java.util.ArrayList

@Deprecated("ReaderActivity is deprecated")
class ReaderActivity : AspectActivity(), MediaChangedBroadcastReceiver.MediaMountedListener, EbookController.Listener {
    /**
     * Created in onCreate after the fragments and registered as a lifecycle listener; serverStatus
     * reads it with !!, so it must not be used before onCreate has run.
     */
    var ebookController: EbookController? = null
        private set
    /**
     * Listeners notified of onEpubLoaded and onReaderDestroyed; destroyReaderState empties it, so
     * no listener hears anything after teardown.
     */
    private val lifecycleListeners: MutableList<ReaderLifecycleListener> = ArrayList()
    /**
     * Created at the end of onCreate on the "MAIN" channel of the shared server connection and
     * closed in destroyReaderState; the table of contents is published through it.
     */
    var mainNotifier: DataClient? = null
        private set
    /**
     * Same server connection, "COUNTER" channel; closed together with mainNotifier.
     */
    var counterNotifier: DataClient? = null
        private set
    var readerState: ReaderState? = null
        private set
    /**
     * Registered in onCreate for KILL_READER_ACTION and unregistered in onDestroy.
     */
    private val killReceiver = KillReaderBroadcastReceiver()
    /**
     * Set to true only by destroyReaderState and reset to false in onCreate; asynchronous
     * callbacks check it so that late notifications are dropped after teardown.
     */
    var isReaderDestroyed = false
        private set
    /**
     * Holds the fixed-layout flag of the received EPUB data; when it is true, the content fragment
     * is switched to fixed layout.
     */
    var isRestored = false
        private set
    /**
     * First half of the isFullyLoaded gate; set by onEpubLoaded and readable by listeners through
     * the public getter.
     */
    var isEpubLoaded = false
    private var progressSync: ProgressSync? = null
    /**
     * Second half of the isFullyLoaded gate; onProgressLoaded sets it on the first progress result
     * and ignores later ones.
     */
    var isProgressSynced = false
    var isPreview = false
        private set
    /**
     * Defaults to true when the extra is missing; decides between borrowing and reserving in the
     * preview menu and in openTitleDetails.
     */
    private var isAvailable = false
    private var availabilityType: Availability.AvailabilityType? = null
    private var serverConnection: ServerConnection? = null
    private var mediaReceiver: MediaChangedBroadcastReceiver? = null
    /**
     * Handles the "ePUBData" topic on MAIN: applies fixed layout, sets the action bar title, then
     * starts EpubDataTask. A null payload throws at data!!. The title is posted with runOnUiThread
     * so it is set on the UI thread whichever thread delivers the notification.
     */
    private val epubDataReceiver: NotificationReceiver<EPUBData> = object : NotificationReceiver<EPUBData>() {
        override fun onNotification(channel: String?, topic: String?, data: EPUBData?) {
            Logger.info("Received epubData")
            val title: String? = data!!.title
            isRestored = data.isFixedLayout
            if (isRestored) contentFragment!!.enableFixedLayout()
            runOnUiThread(Runnable { this@ReaderActivity.supportActionBar?.setTitle(title) })
            EpubDataTask(this@ReaderActivity).execute()
        }
    }
    /**
     * Handles the "tableOfContents" topic on MAIN. It publishes the contents (an empty
     * TableOfContents when null) to the main notifier and to server status, flags the content
     * fragment for a "rerenderPlusLeft" render, then runs onEpubLoaded. Nothing happens after
     * teardown.
     */
    private val tocReceiver: NotificationReceiver<TableOfContents> = object : NotificationReceiver<TableOfContents>() {
        override fun onNotification(channel: String?, topic: String?, data: TableOfContents?) {
            Logger.info("ToC-Receiver received something; destroyed=$isReaderDestroyed ebookTitle = $ebookTitle")
            if (!isReaderDestroyed) {
                mainNotifier!!.publishTableOfContents(data ?: TableOfContents())
                ebookController!!.serverStatus.updateTableOfContents(data ?: TableOfContents())
                contentFragment!!.renderOptions.setOption("rerenderPlusLeft", true)
                this@ReaderActivity.onEpubLoaded()
            }
        }
    }
    var printMedia: PrintMedia? = null
        private set
    var productId: String? = null
    private var ebookTitle: String? = null
    private var ebookAuthor: String? = null
    private var previewId: String? = null
    var coverViewData: CoverImage? = null
    /**
     * Last orientation seen; onConfigurationChanged compares against it to tell a rotation from
     * other configuration changes.
     */
    private var orientation = 0
    /**
     * A Handler without a looper argument binds to the constructing thread's looper, here the main
     * thread; it only schedules timeoutRunnable.
     */
    private val handler = Handler()
    /**
     * Set once the WebView crash dialog has been built, so repeated renderer losses produce at
     * most one dialog per activity instance.
     */
    private var isDialogShown = false

    // fragments
    var contentFragment: ContentFragment? = null
        /**
         * Front pane; most delegating members use !! on it, so they throw if called before
         * onCreate assigns it or when the WebView check in onCreate fails and no fragments are
         * created.
         */
        internal set
    /**
     * Overlay over the front layer that closes all drawers when clicked; shown by showFragment and
     * hidden by hideFragment after a closing slide.
     */
    private var frontButton: View? = null
    private var tocFragment: TocFragment? = null
    private var imageFragment: ImageFragment? = null
    var bookmarksFragment: BookmarksFragment? = null
        private set
    var searchFragment: SearchFragment? = null
        private set
    var pageNavigator: PageNavigator? = null
        private set
    /**
     * Drawer fragment currently open, or null when only the content is visible; closeReader uses
     * null to choose between leaving the reader and just closing the drawer.
     */
    var currentFragment: ReaderFragment? = null
        private set
    /**
     * Share of the reader_main width given to the back container, with a floor of 275 px. For
     * example, 50 on a 1200 px wide layout gives 600, while 50 on 400 px gives 200, which is
     * raised to 275.
     */
    var drawerWidthPercent = 50

    // invoked when the reader's screen timeout is reached;
    // lets the screen turn off again as the user chose
    private val timeoutRunnable: Runnable = Runnable {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Delegates to the EbookController created in onCreate.
     */
    val serverStatus: ServerStatus
        get() = ebookController!!.serverStatus

    /**
     * Both counters live in the content fragment; these getters throw while it is null.
     */
    val pageCounter: PageCounter
        get() = contentFragment!!.pageCounter
    val altPageCounter: PageCounter
        get() = contentFragment!!.altPageCounter

    /**
     * Only logs at critical level; no reader state changes when media is mounted.
     */
    override fun notifyMediaMounted() {
        Logger.critical("MediaMountedListener not implemented for ReaderActivity.")
    }

    /**
     * Unregisters the media receiver first so no further media callbacks arrive, then tears down
     * server and listener state. After that it either restarts the whole application, when
     * AppRestarter allows it, or just finishes this activity.
     */
    override fun notifyMediaRemoved() {
        MediaChangedBroadcastReceiver.Companion.unregister(mediaReceiver)
        destroyReaderState()
        if (AppRestarter.canRestart()) {
            Logger.info("ReaderActvity : notifyMediaRemoved : restartApplication, because of removed SD card")
            MediaChangedBroadcastReceiver.Companion.restartApplication(applicationContext)
        } else {
            Logger.info("ReaderActivity is going to call finish() because of a removed SD-Card.")
            finish()
        }
    }

    /**
     * In preview mode this is previewId, otherwise the loan id of printMedia; a missing value
     * yields an empty string rather than null.
     */
    val loanOrPreviewId: String
        get() {
            val loanId: String = if (printMedia == null) "" else printMedia!!.loanId
            val previewId: String = if (previewId == null) "" else previewId!!
            return if (isPreview) previewId else loanId
        }
    val serverDataClient: ServerConnection?
        get() = serverConnection
    /**
     * Delegates to the content fragment; onServerError, onConfigurationChanged and the kill
     * receiver use it to invalidate, recount or stop counting.
     */
    val pageCounterLatest: LatestPageCounter
        get() = contentFragment!!.pageCounterLatest
    val settings: ReaderSettings
        get() = contentFragment!!.settings

    /**
     * Delegates to the content fragment, which must already exist.
     */
    fun refreshContent() {
        contentFragment!!.refreshContent()
    }

    /**
     * True only after both the table of contents and the first progress result have arrived;
     * onEpubLoaded and onProgressLoaded each check it so that whichever arrives second finishes
     * loading.
     */
    private val isFullyLoaded: Boolean
        get() = isEpubLoaded && isProgressSynced

    /**
     * Notifies the table-of-contents fragment and every registered listener, marks the EPUB
     * loaded, then finishes loading if progress is already synced. onConfigurationChanged calls it
     * again after each change, so listeners can receive onEpubLoaded more than once.
     */
    internal fun onEpubLoaded() {
        Logger.info("EPUB has been loaded; destroyed=" + isReaderDestroyed + "; contentFragmentExists=" + (contentFragment != null))
        if (!isReaderDestroyed) {
            tocFragment!!.onEpubLoaded()
            Logger.info("ReaderImageFragment : onEpubLoaded ")
            for (listener in lifecycleListeners) listener.onEpubLoaded()
            isEpubLoaded = true
            if (isFullyLoaded) onLoadingFinished()
        } else Logger.warn("onDestroy was called before so onEpubLoaded will be skipped! ebook title = " + ebookTitle)
    }

    /**
     * Final loading step. When the loan is locked, it shows a status dialog whose close action
     * leaves the reader and skips content setup. An exception while reading the loan state is only
     * logged, and loading continues as if unlocked.
     */
    fun onLoadingFinished() {
        Logger.info("onLoadingFinished(isEpubLoaded=$isEpubLoaded, isProgressSynced=$isProgressSynced, destroyed=$isReaderDestroyed)")
        if (isReaderDestroyed) return
        try {
            val loanState = mainNotifier!!.data.loanState
            if (loanState.isLocked) {
                ProductStatusDialog(
                    this, productId,
                    resources.getQuantityString(R.plurals.app_selleVex_eBooks, 1)
                )
                    .setOnCloseListener { closeReader() }
                    .show()
                return
            }
        } catch (e: Exception) {
            Logger.exception(e)
        }
        // Bookmarks are refreshed only in the full reader, because a preview never creates the
        // bookmarks fragment.
        contentFragment!!.onLoadingFinished()
        if (!isPreview) {
            bookmarksFragment!!.refreshBookmarks()
        }
    }

    /**
     * Any server error makes the latest page counter invalidate and recount. Only a
     * ChapterLoadException is shown to the user, posted to the UI thread because the toast touches
     * views.
     */
    fun onServerError(error: Exception) {
        Logger.error("Received ServerError; ", error)
        pageCounterLatest.invalidate()
        pageCounterLatest.recount()
        if (error is ChapterLoadException) {
            runOnUiThread(Runnable { showChapterLoadError() })
        }
    }


    /**
     * Drawers are closed first. A preview is closed through the content fragment; otherwise the
     * base image slides down with push_down_epub, and ContentCloseAnimationListener takes over
     * when the animation ends.
     */
    fun closeContentPane() {
        hideAllFragments()
        if (isPreview) {
            contentFragment!!.closePreview()
        } else {
            val t: ContentFragment = contentFragment!!
            val base: ImageView = t.baseImageView
            val downAnimation: Animation =
                AnimationUtils.loadAnimation(t.requireContext(), R.anim.push_down_epub)
            downAnimation.setInterpolator(AccelerateDecelerateInterpolator())
            downAnimation.setAnimationListener(ContentCloseAnimationListener(t))
            base.startAnimation(downAnimation)
        }
    }

    /**
     * Null-checked because previews have no bookmarks fragment.
     */
    fun refreshBookmarks() {
        Logger.info("Setting contentFragmentExists; bookmarksFragment=null: " + (bookmarksFragment == null))
        if (bookmarksFragment != null) {
            bookmarksFragment!!.refreshBookmarks()
        }
    }

    /**
     * Every touch restarts the screen timeout. With the system timeout at 30000 ms, the
     * keep-screen-on flag is cleared 600000 - 30000 = 570000 ms after the last touch, and the
     * system's own 30000 ms then runs, so the screen turns off about 600000 ms after the touch. If
     * the system timeout is already at least 600000 ms, nothing is posted and the flag stays set
     * until onPause.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        try {

            // Intercept and restart the screen off timeout
            handler.removeCallbacks(timeoutRunnable)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val currTimeout: Long = Settings.System.getInt(
                contentResolver,
                Settings.System.SCREEN_OFF_TIMEOUT
            ).toLong()
            if (currTimeout < READER_SCREEN_OFF_TIMEOUT) handler.postDelayed(
                timeoutRunnable, READER_SCREEN_OFF_TIMEOUT - currTimeout
            )
        } catch (e: Settings.SettingNotFoundException) {
            Logger.exception(e)
        }
        // The event is always passed on, including when reading the setting failed.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Bookmarks open as a right-side drawer; showFragment takes a null fragment as a request to
     * close.
     */
    fun showBookmarks() {
        showFragment(bookmarksFragment, DrawerPosition.RIGHT)
    }

    fun showContentMenu() {
        contentFragment!!.showContentMenu()
    }

    /**
     * Hides every drawer fragment and slides the content back into place.
     */
    fun hideAllFragments() {
        showFragment(null, DrawerPosition.NONE)
    }

    /**
     * Shows a Dialog that notifies the user that the WebView has crashed and that it needs to be
     * updated/reinstalled
     */
    fun showWebViewCrashDialog() {
        // The dialog is not cancelable, so the user must pick a button, and both buttons close the
        // reader. It is skipped when one was already shown or the activity is finishing, and
        // errors while building it are only logged.
        val dialogAlreadyShown = isDialogShown
        val activityFinished = isFinishing
        if (!dialogAlreadyShown && !activityFinished) {
            isDialogShown = true
            try {
                AlertDialog.Builder(this) //
                    .setTitle(R.string.app_oldReader_dialog_webviewCrashed_title) //
                    .setMessage(R.string.app_oldReader_dialog_webviewCrashed_message) //
                    .setCancelable(false) //
                    .setNegativeButton(R.string.app_oldReader_dialog_webviewCrashed_later) //
                    { dialog: DialogInterface?, itemId: Int -> closeReader() } //
                    .setPositiveButton(R.string.app_oldReader_dialog_webviewCrashed_update) //
                    { dialog: DialogInterface?, itemId: Int -> closeReader() } //
                    .show()
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
    }

    /**
     * Previews use their own message string; the toast is suppressed while the activity is
     * finishing.
     */
    fun showChapterLoadError() {
        val stringResourceID: Int =
            if (isPreview) R.string.app_oldReader_loading_chapterFailed_preview else R.string.app_oldReader_loading_chapterFailed
        if (!isFinishing) ToastHelper.Companion.show(this, stringResourceID, Toast.LENGTH_LONG)
    }


    /**
     * The spine is loaded into the image fragment before it slides in from the right.
     */
    fun showImageChapter(spineID: String) {
        imageFragment!!.loadSpine(spineID)
        showFragment(imageFragment, DrawerPosition.RIGHT)
    }

    fun showTableOfContents() {
        showFragment(tocFragment, DrawerPosition.LEFT)
    }

    /**
     * Confirming deletes the locally stored preview files and opens the title details to borrow or
     * reserve; cancelling only dismisses.
     */
    fun showPreviewLockedDialog() {
        AlertDialog.Builder(this) //
            .setTitle("Not part of the preview") //
            .setMessage("This chapter is not part of the preview! Do you want to borrow the complete book ?") //
            .setPositiveButton(R.string.app_oldReader_dialog_loan_borrow) //
            { dialog: DialogInterface, which: Int -> onBorrowConfirmed(this, dialog, which) } //
            .setNegativeButton(R.string.app_dialog_button_cancel) //
            { dialog: DialogInterface, which: Int -> dialog.dismiss() } //
            .show()
    }

    fun showSearch() {
        showFragment(searchFragment, DrawerPosition.RIGHT)
    }


    /**
     * Passes the target position straight to the content fragment.
     */
    fun navigateToPosition(href: String, startPosition: Int, seekPosition: Int) {
        contentFragment!!.navigateToPosition(href, startPosition, seekPosition)
    }

    /**
     * Shown when a WebView cannot be created in onCreate; its only button finishes the activity,
     * and it is skipped while finishing.
     */
    private fun showMiscErrorDialog() {
        if (!isFinishing) {
            AlertDialog.Builder(this) //
                .setTitle(R.string.app_dialog_miscError_title) //
                .setMessage(R.string.app_dialog_miscError_message) //
                .setCancelable(false) //
                .setPositiveButton(R.string.app_dialog_button_ok) //
                { dialog: DialogInterface?, itemId: Int -> finish() } //
                .show()
        }
    }

    /**
     * Slides the content aside to reveal the given drawer fragment, or back into place
     * (hiding the previous fragment) when no fragment is given.
     */
    private fun showFragment(fragment: ReaderFragment?, position: DrawerPosition) {
        Logger.info("showFragment $fragment")
        val showing: Boolean = fragment != null
        val back: FrameLayout = findViewById<FrameLayout>(R.id.reader_back_container)
        val front: SlidingFrameLayout = findViewById<SlidingFrameLayout>(R.id.reader_front)
        // NONE keeps the back container's current alignment. RIGHT or LEFT rebuilds its layout
        // params with the same width and height, anchored to that side of the parent.
        if (position != DrawerPosition.NONE) {
            val currentParams = back.layoutParams as RelativeLayout.LayoutParams
            val params = RelativeLayout.LayoutParams(currentParams.width, currentParams.height)
            if (position == DrawerPosition.RIGHT) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            back.layoutParams = params
        }
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The new fragment is shown before the slide so it is visible as the front moves away; the
        // previous one is hidden only after the slide ends, in hideFragment.
        if (fragment != null) {
            fragmentTransaction.show(fragment)
        }
        fragmentTransaction.commitAllowingStateLoss()
        // RIGHT moves the front left by the back container's width to uncover a right-aligned
        // drawer, and LEFT moves it right. For example, a 600 px back gives -600 or 600, and NONE
        // returns it to 0.
        val offset: Int = when (position) {
            DrawerPosition.RIGHT -> -back.width
            DrawerPosition.LEFT -> back.width
            else -> 0
        }
        // Captured before currentFragment is overwritten, so the slide listener hides the drawer
        // that was open before this call, not the new one.
        val previous: ReaderFragment? = currentFragment
        front.setOnSlideFinishedListener { hideFragment(this, showing, previous) }
        front.slideTo(offset, 800)
        currentFragment = fragment
        // Made visible even when closing; hideFragment hides it again once a closing slide has
        // finished.
        frontButton!!.visibility = View.VISIBLE
        // onShown goes to the newly shown drawer, or to the content fragment when all drawers are
        // closing.
        if (showing) {
            currentFragment!!.onShown()
        } else {
            contentFragment!!.onShown()
        }
    }

    // <<==============================================<<
    // >>=============================>> Lifecycle of Reader
    override fun onBackPressed() {
        // Back handling is left wholly to the content fragment; the default activity behaviour is
        // not invoked here.
        contentFragment!!.handleBackPressed()
    }

    /**
     * Layout-dependent work waits for the next global layout so that the new reader_main width is
     * known. The listener removes itself, so it runs once per configuration change.
     */
    override fun onConfigurationChanged(c: Configuration) {
        super.onConfigurationChanged(c)
        Logger.debug("onConfigurationChanged")
        val b: FrameLayout = findViewById<FrameLayout>(R.id.reader_back_container)
        val ob: ViewTreeObserver = b.viewTreeObserver
        ob.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width: Int = findViewById<View>(R.id.reader_main).width
                // Same width rule as in onCreate: drawerWidthPercent of the new width, at least
                // 275 px.
                b.layoutParams.width = Math.max(275, (drawerWidthPercent / 100.0 * width).toInt())
                b.viewTreeObserver.removeGlobalOnLayoutListener(this)
                //set pager
                contentFragment!!.setupPager()

                //hide all dialogs and popups
                contentFragment!!.hideDialogsAndPopups()

                //close all fragments
                hideAllFragments()
                // On a real rotation the counter is invalidated at once and recounted 200 ms later
                // on a fresh Handler; other configuration changes skip this.
                if (c.orientation != orientation) {
                    Handler().postDelayed(Runnable {
                        contentFragment!!.pageCounterLatest.invalidate()
                        contentFragment!!.pageCounterLatest.recount()
                    }, 200)
                    orientation = c.orientation
                    //update screens in pager
                    val h: LatestPageCounter = pageCounterLatest
                    h.invalidate()
                }
            }
        })
        // Replays onEpubLoaded so the table of contents and listeners refresh after the change;
        // before the first load it only logs.
        if (isEpubLoaded) {
            Logger.info("ReaderActivity : onConfigurationChanged : Epub has been loaded")
            onEpubLoaded()
        } else {
            Logger.warn("Did not call onEpubLoaded in onConfigurationChanged, because isEpubLoaded == false. ebook title = $ebookTitle")
        }
    }

    /**
     * Window features are requested before super.onCreate and setContentView, since Android
     * rejects feature requests once content has been added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info("onCreate")

        // Let the action bar and action modes overlay the reader content
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
        serverConnection = ServerConnection(this)
        super.onCreate(savedInstanceState)
        supportPostponeEnterTransition()
        progressSync = ProgressSync()
        registerReceiver(killReceiver, IntentFilter(KILL_READER_ACTION))

        // Test access of static asset
        try {
            // Opens and closes the bundled viewer asset only to prove it exists; a missing asset
            // aborts creation with MissingAssetException.
            applicationContext.assets.open("Readium5/viewer.html").close()
        } catch (ioe: IOException) {
            Logger.exception(ioe)
            throw MissingAssetException()
        }
        isReaderDestroyed = false
        // The launching intent must carry extras; prepareIntent always adds them.
        val extras: Bundle = intent.extras!!
        isPreview =
            extras.getBoolean(EXTRA_IS_PREVIEW_READER, false /*default value*/)

        // is available?
        isAvailable =
            extras.getBoolean(EXTRA_IS_AVAILABLE, true /*default value*/)
        // Reads an enum ordinal, so the sender must use the same enum order; a missing extra means
        // AVAILABLE.
        availabilityType =
            Availability.AvailabilityType.values()[extras.getInt(
                EXTRA_IS_AVAILABILITY,
                Availability.AvailabilityType.AVAILABLE.ordinal /*default value*/
            )]
        productId = extras.getString(EXTRA_EBOOK_ID)
        ebookTitle = extras.getString(EXTRA_EBOOK_TITLE)
        ebookAuthor = extras.getString(EXTRA_EBOOK_AUTHOR)
        if (extras.containsKey(EXTRA_COVERVIEW_DATA)) coverViewData =
            extras.getSerializable(EXTRA_COVERVIEW_DATA) as CoverImage?
        if (isPreview) previewId =
            extras.getString(EXTRA_PREVIEW_ID, "") else printMedia =
            extras.getParcelable<PrintMedia>(EXTRA_EBOOK)
        // NFC push is set up only on devices that report an adapter.
        val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter != null) {
            nfcAdapter.setNdefPushMessageCallback(EbookNdefCallback(productId), this)
        }
        // Screens under 6 inches get a drawer of 90 percent of the width, others 50.
        drawerWidthPercent = if (ScreenUtils.getScreenSizeInches(this) < 6.0) {
            // horizontal space is too narrow -> let the drawer take the whole screen
            90
        } else {
            50
        }
        setContentView(R.layout.reader_activity)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setTitle(ebookTitle)
            actionBar.setSubtitle(ebookAuthor)
        }
        // Baseline that onConfigurationChanged compares against to detect rotation.
        val configuration: Configuration = resources.configuration
        orientation = configuration.orientation
        findViewById<View>(R.id.reader_main)
        frontButton = findViewById(R.id.reader_front_button)
        frontButton!!.setVisibility(View.GONE)

        frontButton!!.setOnClickListener { hideAllFragments() }

        // Test webView functionality fully, will fail unless webView is accessible.
        var pass = false
        try {
            val test = WebView(applicationContext)
            test.webViewClient = ReaderWebViewClient()
            pass = true
        } catch (e: Exception) {
        }
        if (!pass) {
            showMiscErrorDialog()
        } else {
            Logger.info("Initializing Reader Fragments")
            val manager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = manager.beginTransaction()

            // create toc-fragment
            var args: Bundle? = intent.extras
            // Each fragment is first looked up by its class-name tag, so fragments the
            // FragmentManager restored after recreation are reused instead of added twice.
            tocFragment = manager.findFragmentByTag(TocFragment::class.java.simpleName) as TocFragment?
            if (tocFragment == null) {
                Logger.info("Creating new TocFragment")
                tocFragment = TocFragment()
                tocFragment!!.setArguments(args)
                fragmentTransaction.add(
                    R.id.reader_back_container,
                    tocFragment!!,
                    TocFragment::class.java.simpleName
                )
            }

            // create image-fragment
            args = intent.extras
            imageFragment = manager.findFragmentByTag(ImageFragment::class.java.simpleName) as ImageFragment?
            if (imageFragment == null) {
                Logger.info("Creating new ImageFragment")
                imageFragment = ImageFragment()
                imageFragment!!.setArguments(args)
                fragmentTransaction.add(
                    R.id.reader_back_container,
                    imageFragment!!,
                    ImageFragment::class.java.simpleName
                )
            }

            // create front-fragment
            args = intent.extras
            // A local copy of the preview flag used for the rest of the fragment setup.
            val isPreview: Boolean = isPreview
            contentFragment = manager.findFragmentByTag(ContentFragment::class.java.simpleName) as ContentFragment?
            if (contentFragment == null) {
                Logger.info("Creating new ContentFragment")
                contentFragment = ContentFragment()
                contentFragment!!.setArguments(args)
                val extras: Bundle = Bundle()
                extras.putBoolean(EXTRA_IS_PREVIEW_READER, isPreview)
                contentFragment!!.setArguments(extras)
                fragmentTransaction.add(
                    R.id.reader_front_container,
                    contentFragment!!,
                    ContentFragment::class.java.simpleName
                )
            }

            // pipe contentFragment into tocFragment
            if (tocFragment != null) {
                Logger.info("Piping contentFragment to tocFragment")
                tocFragment!!.attachContentFragment(contentFragment!!)
            }
            // Search and bookmarks exist only in the full reader; previews leave both fields null.
            if (!isPreview) {
                // create search-fragment
                args = intent.extras
                searchFragment = manager.findFragmentByTag(SearchFragment::class.java.simpleName) as SearchFragment?
                if (searchFragment == null) {
                    Logger.info("Creating new SearchFragment")
                    searchFragment = SearchFragment()
                    searchFragment!!.setArguments(args)
                    fragmentTransaction.add(
                        R.id.reader_back_container,
                        searchFragment!!,
                        SearchFragment::class.java.simpleName
                    )
                }

                // create bookmarks-fragment
                args = intent.extras
                bookmarksFragment = manager.findFragmentByTag(BookmarksFragment::class.java.simpleName) as BookmarksFragment?
                if (bookmarksFragment == null) {
                    Logger.info("Creating new BookmarksFragment")
                    bookmarksFragment = BookmarksFragment()
                    bookmarksFragment!!.setArguments(args)
                    fragmentTransaction.add(
                        R.id.reader_back_container,
                        bookmarksFragment!!,
                        BookmarksFragment::class.java.simpleName
                    )
                }

                // pipe contentFragment into bookmarksFragment
                if (contentFragment != null) {
                    Logger.info("Piping contentFragment to bookmarksFragment")
                    bookmarksFragment!!.attachContentFragment(contentFragment!!)
                }
            }

            // hide fragments
            fragmentTransaction.hide(tocFragment!!)
            fragmentTransaction.hide(imageFragment!!)
            if (!isPreview) {
                fragmentTransaction.hide(bookmarksFragment!!)
                fragmentTransaction.hide(searchFragment!!)
            }

            // commit changes
            fragmentTransaction.commitAllowingStateLoss()

            // retrieve that fragment's back container and measure it
            val back: FrameLayout = findViewById<FrameLayout>(R.id.reader_back_container)
            // The back container's width can only be computed after the first layout pass gives
            // reader_main its width; the listener then removes itself.
            val ob: ViewTreeObserver = back.viewTreeObserver
            ob.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    back.layoutParams.width = Math.max(
                        275,
                        (drawerWidthPercent / 100.0 * findViewById<View>(R.id.reader_main).width).toInt()
                    )
                    back.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
        }
        // Subscriptions come after the fragments are set up because both receivers use
        // contentFragment.
        serverConnection!!.subscribe("MAIN", "ePUBData", epubDataReceiver)
        serverConnection!!.subscribe("MAIN", "tableOfContents", tocReceiver)

        // ReaderState
        registerLifecycleListener(ReaderState().also { readerState = it })
        ebookController = EbookController(this, isPreview)
        registerLifecycleListener(ebookController!!)
        registerLifecycleListener(PageNavigator(this).also { pageNavigator = it })

        // DataClients
        mainNotifier = DataClient(serverConnection, "MAIN")
        counterNotifier = DataClient(serverConnection, "COUNTER")
        // A periodic progress request for this product; its callback goes through
        // onProgressLoaded, like the one-shot load in onResume.
        progressSync!!.schedule(
            ProgressSync.Request.Periodic(productId, 10000L, false) { onProgressLoaded(this, it) }
        )
    }

    /**
     * The preview menu hides the borrow item for sold-out titles and relabels it as reserve when
     * the title is unavailable. The search item is hidden in both menus.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (isPreview) {
            menuInflater.inflate(R.menu.menu_reader_preview, menu)
            val borrowItem: MenuItem? = menu.findItem(R.id.action_borrow)
            if (borrowItem != null) {
                if (availabilityType == Availability.AvailabilityType.SOLD_OUT) {
                    borrowItem.isVisible = false
                } else if (!isAvailable) {
                    borrowItem.setTitle(R.string.app_oldReader_menu_reserve)
                }
            }
        } else {
            menuInflater.inflate(R.menu.menu_reader, menu)
        }
        val menuItem: MenuItem? = menu.findItem(R.id.search)
        if (menuItem != null) {
            menuItem.setVisible(false)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Tears down server and listener state, then releases the receivers, then clears the
     * activity's references through ActivityCleaner.
     */
    override fun onDestroy() {
        Logger.info("onDestroy")
        super.onDestroy()
        destroyReaderState()
        MediaChangedBroadcastReceiver.Companion.unregister(mediaReceiver)
        unregisterReceiver(killReceiver)
        ActivityCleaner.clear(this)
    }

    /**
     * The same product opened again as a full reader keeps this instance and only tells the
     * content fragment it was reopened, once loading has finished. Any other product, or a preview
     * request, relaunches the reader with the new intent and finishes this one. productId must be
     * non-null here because of the !!.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Get the product id
        val newProductId: String? = intent.getStringExtra(EXTRA_EBOOK_ID)
        val lastProductId: String? = productId
        Logger.info(
            "ReaderActivity : onNewIntent : productId =" + newProductId + ",Host=127.0.0.1 ,lastProductId = " +
                    lastProductId + "| isEpubLoaded = " + isEpubLoaded
        )
        if ((lastProductId!! == newProductId) && !intent.getBooleanExtra(
                EXTRA_IS_PREVIEW_READER,
                false /*default value*/
            )
        ) {
            if (isFullyLoaded) contentFragment!!.onReaderReopened() else Logger.info("ReaderActivity: isEpubloaded = false  & lastProductId != newProductId")
        } else {
            setIntent(intent)
            startActivity(intent)
            destroyReaderState()
            finish()
        }
    }

    /**
     * consumed stays true for every id handled here; other ids fall through to the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = true
        when (item.getItemId()) {
            R.id.action_delete -> {

                // Deletion Popup
                AlertDialog.Builder(this) //
                    .setTitle(R.string.app_oldReader_dialog_deleteBook_title) //
                    .setMessage(R.string.app_oldReader_dialog_deleteBook_message) //
                    .setNegativeButton(R.string.app_oldReader_dialog_deleteBook_action_cancel) //
                    { dialog: DialogInterface, which: Int -> dialog.dismiss() } //
                    .setPositiveButton(R.string.app_oldReader_dialog_deleteBook_action_delete) //
                    { dialog: DialogInterface, which: Int -> onDeleteConfirmed(this, dialog, which) } //
                    .show()
            }
            // Local files are removed before the title details open so the user can borrow or
            // reserve the complete book.
            R.id.action_borrow -> {

                // Borrow or reserve the complete book
                deleteEbookFiles()
                openTitleDetails()
            }
            // The content fragment is told about the home press before the content pane closes.
            android.R.id.home -> {

                // Back button in action bar
                contentFragment!!.onHomePressed()
                closeContentPane()
            }

            // Click on elipsis
            R.id.more -> {
                // Creating the instance of PopupMenu
                val themeResourceId: Int = if (EpubActivity.currentReadiumTheme() == "readium-night-on") R.style.ReaderPopupMenu_Dark else R.style.ReaderPopupMenu
                val contextThemeWrapper = ContextThemeWrapper(this, themeResourceId)
                val popup = PopupMenu(contextThemeWrapper, findViewById<View>(item.getItemId()))

                // Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.menu_reader_more, popup.getMenu())

                // registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener { item1 ->
                    onOptionsItemSelected(item1)
                    true
                }
                popup.show()
            }
            else -> consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }

    /**
     * Pauses progress syncing and drops the keep-screen-on flag and any pending timeout, so the
     * system timeout applies while the reader is not in the foreground.
     */
    override fun onPause() {
        Logger.info("onPause")
        super.onPause()
        progressSync!!.pause()
        val window: Window = getWindow()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handler.removeCallbacks(timeoutRunnable)
    }

    /**
     * Any previous media receiver is unregistered before a new one is registered, so repeated
     * resumes do not stack receivers. Progress is loaded once, and the keep-screen-on timing
     * starts exactly as in dispatchTouchEvent.
     */
    override fun onResume() {
        Logger.info("onResume")
        super.onResume()
        BorrowBoxApplication.getTracker().trackScreen(javaClass.simpleName)
        MediaChangedBroadcastReceiver.Companion.unregister(mediaReceiver)
        mediaReceiver = MediaChangedBroadcastReceiver.Companion.register(this)
        progressSync!!.load(productId) { progress -> onProgressLoaded(this, progress) }

        // Disable screen off timeout
        try {
            val window: Window = getWindow()
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val currTimeout: Long = Settings.System.getInt(
                contentResolver,
                Settings.System.SCREEN_OFF_TIMEOUT
            ).toLong()
            if (currTimeout < READER_SCREEN_OFF_TIMEOUT) handler.postDelayed(
                timeoutRunnable, READER_SCREEN_OFF_TIMEOUT - currTimeout
            )
        } catch (e: Settings.SettingNotFoundException) {
            Logger.exception(e)
        }
    }

    override fun onStart() {
        Logger.info("onStart")
        super.onStart()
    }

    /**
     * Stops progress syncing for this product when the activity is no longer visible.
     */
    override fun onStop() {
        Logger.info("onStop")
        super.onStop()

        // Stop syncing the progress of this book
        progressSync!!.stop(productId)
    }

    // <<=============================<< Lifecycle of Reader
    // >>==============================================>>
    // Actions
    @MainThread
    fun registerLifecycleListener(l: ReaderLifecycleListener) {
        if (!lifecycleListeners.contains(l)) {
            lifecycleListeners.add(l)
            if (isEpubLoaded) {
                l.onEpubLoaded()
                Logger.info("addLifecycleListener($l): onEpubLoaded==true for productId=$productId")
            } else if (isReaderDestroyed) {
                l.onReaderDestroyed()
                Logger.info("addLifecycleListener($l): isDestroyed==true for productId=$productId")
            }
        }
    }

    /**
     * Called from onDestroy, notifyMediaRemoved, onNewIntent and the kill receiver, so it can run
     * more than once for one activity. The notifiers and navigator are read with !!, so onCreate
     * must have completed.
     */
    private fun destroyReaderState() {
        Logger.info("ReaderActivity : detroyReaderState()")
        isReaderDestroyed = true
        for (listener in lifecycleListeners) listener.onReaderDestroyed()
        lifecycleListeners.clear()
        mainNotifier!!.close()
        counterNotifier!!.close()
        pageNavigator!!.release()
        serverConnection!!.unsubscribe(epubDataReceiver)
        serverConnection!!.unsubscribe(tocReceiver)
        serverConnection!!.disconnect()
    }

    /**
     * On success it clears the open drawer, finishes, and brings the main activity to the top with
     * CLEAR_TOP and SINGLE_TOP; on failure it shows a toast unless already finishing.
     */
    private val deleteCallback: LoanJobCallback = object : LoanJobCallback {
        override fun onJobFinished(response: JobResult<*>) {
            if (response.isSuccessful) {
                currentFragment = null
                val intent = Intent(
                    this@ReaderActivity, BorrowBoxMainActivity::class.java
                )
                finish()
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                startActivity(intent)
            } else if (!this@ReaderActivity.isFinishing) {
                ToastHelper.Companion.show(
                    this@ReaderActivity,
                    R.string.app_oldReader_deleteFailed,
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    /**
     * With no drawer open, a full reader starts the main activity with a slide animation and
     * finishes. A preview instead uses the default back behaviour and returns early. With a drawer
     * open, the drawers are closed and the activity still finishes.
     */
    fun closeReader() {
        if (currentFragment == null) {
            val intent: Intent =
                IntentUtils.getIntent(this, BorrowBoxMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            if (isPreview) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                super.onBackPressed()
                return
            }
            startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    this,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
                )
                    .toBundle()
            )
        } else hideAllFragments()
        finish()
    }

    /**
     * Opens the title details so the user can borrow or reserve the complete book
     */
    private fun openTitleDetails() {
        val productId: String? = this.productId
        val myIntent: Intent = Intent(this, TitleDetailsActivity::class.java)
        myIntent.putExtra("ProductId", productId)
        myIntent.putExtra("useFadingTransaction", false)
        // The title details receive either BorrowBook or ReserveBook depending on availability,
        // never both.
        if (isAvailable) myIntent.putExtra("BorrowBook", true) else myIntent.putExtra(
            "ReserveBook",
            true
        )
        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(myIntent)
    }

    /**
     * Deletes the directory named by productId under the e-book directory, in both preview and
     * full mode.
     */
    fun deleteEbookFiles() {
        val loanOrPreviewId = productId
        val ebookLocation = File(AccessPaths.getEbookDirectory() + "/" + loanOrPreviewId)
        AccessPaths.delete(ebookLocation, true)
    }

    /**
     * Attached only to the test WebView in onCreate. Returning true tells WebView that the app has
     * handled the renderer loss, so the app process is not killed; the user gets the crash dialog
     * instead.
     */
    private inner class ReaderWebViewClient : WebViewClient() {
        override fun onRenderProcessGone(
            view: WebView, detail: RenderProcessGoneDetail
        ): Boolean {
            super.onRenderProcessGone(view, detail)
            showWebViewCrashDialog()
            return true
        }
    }

    /**
     * Stops the latest page counter, if there is one, before tearing down and finishing, so
     * counting does not continue after teardown.
     */
    inner class KillReaderBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (KILL_READER_ACTION == intent.getAction()) {
                Logger.info("Received KILL_READER_ACTION; Killing Reader")
                val host: ContentFragment? = contentFragment
                if (host != null) {
                    val counter: LatestPageCounter? = contentFragment!!.pageCounterLatest
                    if (counter != null) {
                        Logger.info("PageCounter was not null; stopping!")
                        counter.stop()
                    }
                }
                destroyReaderState()
                finish()
            }
        }
    }

    // Side on which a drawer fragment opens; NONE closes all drawers
    private enum class DrawerPosition {
        RIGHT, NONE, LEFT
    }

    companion object {
        private const val KILL_READER_ACTION =
            "com.calvano.digital.library.mobile.android.gui.reader.KILL_READER_ACTION"
        const val NONE = 0
        /**
         * Delay basis in milliseconds for the keep-screen-on timer, compared against the system
         * screen-off timeout.
         */
        private const val READER_SCREEN_OFF_TIMEOUT = 600000L
        private const val EXTRA_IS_PREVIEW_READER = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_PREVIEW_READER"
        private const val EXTRA_IS_AVAILABLE = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_AVAILABLE"
        private const val EXTRA_IS_AVAILABILITY = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_AVAILABILITY"
        const val EXTRA_EBOOK = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_EBOOK"
        private const val EXTRA_EBOOK_ID = "com.calvano.digital.library.mobile.android.gui.reader.EBOOK_ID"
        private const val EXTRA_EBOOK_TITLE = "com.calvano.digital.library.mobile.android.gui.reader.EBOOK_TITLE"
        private const val EXTRA_EBOOK_AUTHOR = "com.calvano.digital.library.mobile.android.gui.reader.EBOOK_AUTHOR"
        private const val EXTRA_PREVIEW_ID = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PREVIEW_ID"
        const val EXTRA_COVERVIEW_DATA =
            "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_COVERVIEW_DATA"
        /**
         * Sets only the e-book parcel, its id, title, author and cover data, so the receiving
         * reader defaults to a full (non-preview), available reader with availability AVAILABLE.
         */
        @JvmStatic
        fun prepareIntent(
            context: Context,
            ebook: PrintMedia,
            @Nullable coverViewData: CoverImage?
        ): Intent {
            val productId: String? = ebook.productId
            val ebookTitle: String? = ebook.title
            val ebookAuthor: String? = ebook.author
            Logger.info("ReaderActivity : prepareIntent : productId = $productId")
            val readerIntent = Intent(context, ReaderActivity::class.java)
            readerIntent.putExtra(EXTRA_EBOOK, ebook)
            readerIntent.putExtra(EXTRA_EBOOK_ID, productId)
            readerIntent.putExtra(EXTRA_EBOOK_TITLE, ebookTitle)
            readerIntent.putExtra(EXTRA_EBOOK_AUTHOR, ebookAuthor)
            readerIntent.putExtra(EXTRA_COVERVIEW_DATA, coverViewData)
            return readerIntent
        }

        /**
         * The first result after creation marks progress synced and, if the EPUB is already
         * loaded, finishes loading; later results and results after teardown change nothing here.
         */
        private fun onProgressLoaded(activity: ReaderActivity?, progress: Progress?) {
            if (!activity!!.isReaderDestroyed) {
                if (!activity.isProgressSynced) {
                    activity.isProgressSynced = true

                    // If the EPUB isn't loaded yet, onEpubLoaded() finishes loading later
                    if (activity.isEpubLoaded) activity.onLoadingFinished()
                }
            }
        }

        /**
         * The full reader deletes the download through the loan repository, records an analytics
         * event, and queues a DeleteLoansJob whose result goes to deleteCallback. A preview only
         * deletes its local files and leaves the reader.
         */
        private fun onDeleteConfirmed(activity: ReaderActivity?, di: DialogInterface, i: Int) {
            if (!activity!!.isPreview) {
                ServiceLocator.get(activity).loanRepository
                    .deleteDownload(activity.printMedia!!.loanId, ActionOrigin.USER_INTERACTION)
                BorrowBoxApplication.getTracker().trackEvent(
                    AnalyticsEvent.IREADER_DELETE.eventName,
                    EventParameters(ArrayList<String>())
                )
                Logger.info("Deleting file from disk; loanID: ${activity.printMedia!!.loanId}")
                val loanIds: ArrayList<String> = ArrayList()
                loanIds.add(activity.printMedia!!.loanId)
                JobQueue.getInstance()
                    .enqueue(DeleteLoansJob(ProductShort_OLD.SelleVex.Book, loanIds, true, activity.deleteCallback))
            } else {
                activity.deleteEbookFiles()
                activity.currentFragment = null
                activity.closeReader()
            }
        }

        /**
         * Used by the preview-locked dialog; it does the same as the borrow menu action.
         */
        private fun onBorrowConfirmed(activity: ReaderActivity?, di: DialogInterface, i: Int) {
            activity!!.deleteEbookFiles()
            activity.openTitleDetails()
        }

        /**
         * Runs when a slide finishes and hides the drawer that was open before it. The front
         * button is hidden only when the slide was a close.
         */
        private fun hideFragment(activity: ReaderActivity?, fragmentShown: Boolean, b: ReaderFragment?) {
            if (!fragmentShown) activity!!.frontButton!!.setVisibility(View.GONE)
            val fragmentTransaction: FragmentTransaction =
                activity!!.supportFragmentManager.beginTransaction()
            if (b != null) {
                Logger.warn(String.format("hiding %s", b))
                fragmentTransaction.hide(b)
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
    }
}
