package app.dispatch2

/* imports of the kinds kept unbuilt below:
import io.sentry.instrumentation.file.SentryFileInputStream
import actions.ActionHost
*/
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
/* imports of the kinds kept unbuilt below:
import androidx.lifecycle.lifecycleScope
import cache.CachedRecordsRepository
*/
import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyListsFragment
import com.calvano.digital.library.mobile.android.gui.common.BaseFragment
import com.calvano.digital.library.mobile.android.gui.common.CalvanoHeading
/* imports of the kinds kept unbuilt below:
import com.calvano.digital.library.mobile.android.gui.common.SafeToast
*/
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelBottomNavigation
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelCollapsingToolbar
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar
import com.calvano.digital.library.mobile.android.gui.myloans.LRAInfoView
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity
/* imports of the kinds kept unbuilt below:
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
*/
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
/* imports of the kinds kept unbuilt below:
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.calvano.digital.library.mobile.android.player.view.SleepTimerView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.Webtacle
import com.google.android.gms.internal.measurement.w7_2
*/
import app.config3.AppConfig
/* imports of the kinds kept unbuilt below:
import controls.PlayerControllerContract
import controls.PlayerControllerPresenter
import entries.EntriesRepository
import entries.EntriesStore
import entrypoints.ApiHolder
import entrypoints.FragmentEntryPoint
import entrypoints.ServiceEntryPoint
import factories.ValueFactory
import app.dispatch.BindingViewHolder
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
*/
import app.log.AppLog
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.playback.ExtendedExoPlayerImpl
/* imports of the kinds kept unbuilt below:
import mediacontrol.ControllerCommands
import playercontrol.PlayerActivityLink
import playercontrol.ResumeTask
import readerui.ProgressUpdateJob
import app.task.ProductRepository
import screens.HostFragment
import sources.PrimarySource
import sources.SecondarySource
import storage.RecordsRepository
import app.extraction.ZipExtractor
*/

/**
 * Small callbacks selected by [kind]; [target] is the object each one acts on.
 */
class ExecuteContinuation2(@JvmField val target: Any, @JvmField val kind: Int) : () -> Any? {
    /**
     * The component found for the context must be an AppComponent, or the cast throws.
     */
    private fun appConfigOf(context: Context): AppConfig {
        val appComponent =
            EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        return appComponent.getStateHolder()
    }

    /**
     * Any kind other than 3, 5, 6, 7 or 8 treats the target as an LRAInfoView. When called from
     * invoke, that kind is 9.
     */
    fun resolveComponent(): AppConfig =
        when (kind) {
            8 -> appConfigOf(
                (target as WhiteLabelToolbar).context
            )

            7 -> appConfigOf(
                (target as WhiteLabelTabLayout).context
            )

            6 -> appConfigOf(
                (target as WhiteLabelCollapsingToolbar).context
            )

            5 -> appConfigOf(
                (target as WhiteLabelBottomNavigation).context
            )

            3 -> appConfigOf(
                (target as CalvanoHeading).context
            )

            else -> appConfigOf(
                (target as LRAInfoView).context
            )
        }

    override fun invoke(): Any? {
        // Each kind fixes the type of target. A mismatched pair throws ClassCastException at the
        // cast.
        when (kind) {
            /* kinds whose targets or members exist nowhere in the app any more (nothing builds these kinds): kept unbuilt
            12 ->
                return (EntryPointAccessors.fromApplication(
                    (target as HostFragment).requireContext(), Any::class.java
                ) as AppComponent).screenDependencies()

            0 ->
                return (EntryPointAccessors.fromApplication(
                    (target as LoanViewModel).context,
                    ServiceEntryPoint::class.java
                ) as AppComponent).productRepositoryProvider.get() as ProductRepository

            21 ->
                return (target as R2CountingWebView)
                    .epubContentProvider
                    .session()
                    .content()

            24 ->
                return (EntryPointAccessors.fromApplication(
                    (target as Webtacle).context, Any::class.java
                ) as AppComponent).webtacleDependencies()
            */

            4 ->
                return EntryPointAccessors.fromApplication(
                    (target as BaseFragment).requireContext(),
                    AppComponent::class.java
                )

            /* kinds whose targets or members exist nowhere in the app any more (nothing builds these kinds): kept unbuilt
            17 -> return (target as PdfLifeCyclePresenter).activity.currentState()
            27, 28 ->
                return when (kind) {
                    27 -> (target as EntriesRepository).database().entriesDao()
                    else -> (target as EntriesStore).database().entriesDao()
                }
            14, 15 ->
                return when (kind) {
                    14 -> ValueFactory.of((target as PrimarySource).value)
                    else -> ValueFactory.of((target as SecondarySource).value)
                }
            */
            // These kinds run only for their side effect, and the result is always Unit.
            1, 10, 11, 13, 16, 18, 19, 20, 23, 25 -> { runAction(); return Unit }
            2 -> return EntryPointAccessors.fromApplication((target as MyListsFragment).requireContext(), AppComponent::class.java)
            /* kinds whose targets or members exist nowhere in the app any more (nothing builds these kinds): kept unbuilt
            26 ->
                return when (kind) {
                    26 -> (target as RecordsRepository).database().recordsDao()
                    else -> (target as CachedRecordsRepository).database().recordsDao()
                }
            // This returns null and starts nothing when the view has no progress listener or no
            // scope.
            22 -> {
                val view = target as BottomControllerView
                val listener = view.onProgressListener
                if (listener == null) return null
                val scope = BottomControllerView.scopeOf(view) ?: return null
                return scope.launch(
                    block = ProgressUpdateJob(
                        view,
                        listener,
                        null
                    )
                )
            }
            */
            // Kind 9 falls to the LRAInfoView branch of resolveComponent.
            3, 5, 6, 7, 8, 9 ->
                return resolveComponent()
            /* else -> return (target as CachedRecordsRepository).database().recordsDao() */
            else -> return resolveComponent()
        }

    }

    fun runAction() {
        when {
            // The keyboard hide is skipped silently if there is no activity, focused view, window
            // token or input method service.
            kind == 1 -> {
                val fragment = this.target as SearchFragment
                fragment.activity?.apply {
                    val focus: View = currentFocus ?: return@apply
                    val token: IBinder = focus.windowToken ?: return@apply
                    val imm =
                        fragment.context?.getSystemService("input_method")
                            as InputMethodManager? ?: return@apply
                    imm.hideSoftInputFromWindow(token, 0)
                }
            }

            kind == 10 -> {
                AppLog.logDebugWithTag("EBCA", "CL. Start postponed enter transition")
                (this.target as SysaVikActivity).supportStartPostponedEnterTransition()
            }

            kind == 11 -> {
                AppLog.logDebugWithTag("EMCA", "CL Start postponed enter transition")
                (this.target as EMagazineCoverActivity).supportStartPostponedEnterTransition()
            }

            kind == 13 -> {
                AppLog.logInfoWithTag("ExtendedExoPlayerImpl", "onCustomCommand Sleep Timer reached. Pause Playback")
                val player = target as ExtendedExoPlayerImpl
                // Pause is called only while the player is playing.
                if (player.isPlaying) player.pause()
            }

            /* kinds whose targets or members exist nowhere in the app any more (nothing builds these kinds): kept unbuilt
            kind == 16 -> {
                val binding = (target as BindingViewHolder).binding5
                SafeToast.show(binding.contentView.context, 2132083463, 0)
            }

            */
            kind == 18 -> {
                val activity = target as AudioPlayerActivity
                activity.onAction()
            }

            /* kinds whose targets or members exist nowhere in the app any more (nothing builds these kinds): kept unbuilt
            kind == 19 -> {
                val loader = target as PlayerActivityLink
                // Nothing is scheduled when no activity is attached. Otherwise ResumeTask runs
                // only once the lifecycle reaches RESUMED.
                loader.activity()?.lifecycleScope?.launchWhenResumed(
                    ResumeTask(loader, null)
                )
            }

            kind == 20 -> {
                val presenter = target as PlayerControllerPresenter
                // The controller's timer and the timer view are handled independently. Either step
                // is skipped when its object is missing.
                presenter.connection.controller()?.let { controller -> ControllerCommands.cancelSleepTimer(controller) }
                (presenter.view() as PlayerControllerContract?)?.let { view ->
                    ((view as AudioPlayerControllerView).binding.sleepTimerView as SleepTimerView).reset()
                }
            }

            kind == 23 -> {
                val extractor = (target as kotlin.jvm.internal.y_2<*>).a as ZipExtractor
                val zipFile = extractor.zipFile
                val destFile = extractor.destinationDir
                var zis: ZipInputStream? = null
                try {
                    // Clearing the destination first stops files from an earlier extraction mixing
                    // with this archive's entries. If deletion fails, nothing is extracted.
                    if (
                        destFile.exists() &&
                        !kotlin.io.l_2.F(
                            destFile
                        )
                    ) {
                        throw w7_2("Old unpacked files could not be deleted")
                    }
                    destFile.mkdirs()
                    AppLog.logMessage("Created destination Directory")
                    val zipPath = zipFile.toString()
                    val stream = ZipInputStream(
                        SentryFileInputStream.Factory.create(FileInputStream(zipPath), zipPath)
                    )
                    zis = stream
                    var webPCount = 0
                    while (true) {
                        val entry = stream.nextEntry ?: break
                        val entryDestination = File(destFile, entry.name)
                        if (kotlin.io.l_2.b1(
                                entryDestination
                            ) ==
                            "webp"
                        ) {
                            webPCount++
                        }
                        // Each entry is checked before anything is written for it. A failing entry
                        // aborts the whole extraction, and files written for earlier entries are
                        // left in place.
                        if (
                            !kotlin.text.q_2.m1(entryDestination.canonicalPath,
                                destFile
                                    .canonicalPath,
                                false
                            )
                        ) {
                            throw w7_2("Zip Path Traversal Vulnerability Error")
                        }
                        if (entry.isDirectory) {
                            entryDestination.mkdirs()
                        } else {
                            // entries without a parent directory are skipped
                            val parent = entryDestination.parentFile ?: continue
                            // An archive need not contain directory entries, so a file's parent
                            // directory is created on demand.
                            if (
                                !parent.exists()
                            ) {
                                parent.mkdirs()
                            }
                            // The same size is used for each read and for the output buffer. For
                            // example, a 20000-byte entry takes three reads: 8096 + 8096 + 3808.
                            val bufferSize = 8096
                            val buffer = ByteArray(bufferSize)
                            val fileStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(
                                FileOutputStream(entryDestination),
                                entryDestination
                            )
                            BufferedOutputStream(
                                fileStream,
                                bufferSize
                            )
                                .use { bos ->
                                    var bytesRead: Int
                                    // The stream reads only the current entry's data and returns
                                    // -1 at the end of that entry, not the end of the archive.
                                    while (
                                        stream.read(buffer,
                                            0, bufferSize).also { bytesRead = it } !=
                                        -1
                                    ) {
                                        bos.write(buffer, 0, bytesRead)
                                    }
                                    // The flush must come before the sync, so that the buffered
                                    // bytes reach the descriptor before they are forced to disk.
                                    bos.flush()
                                    fileStream.fd.sync()
                                }
                        }
                    }
                    // The count is reported only after every entry has been written, and only when
                    // at least one entry matched.
                    if (webPCount > 0)
                        com.google.firebase.b_2.F0(
                            webPCount,
                            extractor.product.productId
                        )
                    // This is reached only when every entry was extracted. Any failure above skips
                    // it.
                    extractor.onExtracted(zipFile, destFile)
                } catch (e: IOException) {
                    // An IOException is rethrown wrapped in w7_2.
                    throw w7_2(e)
                } finally {
                    // A failure while closing is only logged, so it never replaces an exception
                    // already thrown from the try block.
                    try {
                        zis?.close()
                    } catch (e: Exception) {
                        AppLog.logError(e)
                    }
                }
            }

            */
            /* else -> (this.target as ActionHost).performAction() */
            else -> Unit
        }
    }
}
