/*
 * Supplies splash images and start-up progress, which it exposes through liveData. Building it
 * launches PrefetchLambda on the Default dispatcher with the new coroutine scope. loadSplashImage
 * decodes the stored splashscreen file. updateSplashImage reads the fetch flag and runs
 * SplashPrefetchTask, which queues a custom-image download if a file is missing, and then passes a
 * StartupCheck to the app's start-up handling.
 */
package app.startup2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import app.access.StorageDirs
import app.account.DownloadRepository
import app.context.AppContext
import app.context.CommonUtils
import app.log.AppLog
import app.once.OneShotValue
import app.startup3.StartUpManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class SplashRepository2(
    private val context: Context,
    private val prefs: DownloadRepository
) : SplashRepository {

    companion object {
        /**
         * The log tag is the interface's simple name, not this class's.
         */
        @JvmField val TAG = SplashRepository::class.java.simpleName
    }

    @JvmField val defaultDispatcher = Dispatchers.Default
    /**
     * Holds progress values wrapped in OneShotValue, which SplashImageLoader posts.
     */
    @JvmField val liveData = MutableLiveData<OneShotValue>()

    init {
        // The first progress is posted from the Default dispatcher, so the constructor returns
        // before it is.
        CoroutineScope(defaultDispatcher).launch {
            PrefetchLambda(this@SplashRepository2)(this)
        }
    }

    /**
     * Drops optional startup work; returns false when no scheduler is set up
     */
    suspend fun isUserLoggedIn(): Boolean {
        val coordinator = AppContext.getRepository().appContext.scheduler
        if (coordinator == null)
            return false

        // Any other scheduler type is left untouched and still yields true.
        if (coordinator is StartUpManager) {
            coordinator.clearNotMandatoryTasks()

            StartUpManager.checkFinished(
                coordinator,
                true
            )
        }

        return true
    }

    /*
     * Function to fetch local splash screen
     */
    suspend fun loadSplashImage(): Bitmap? {
        yield()
        val file =
            CommonUtils.concatPair(StorageDirs.customizationDir().path, "/splashscreen")

        val bitmap =
            withContext(defaultDispatcher) {
                // Decoding runs on the Default dispatcher, and the bitmap is null when the file
                // cannot be decoded.
                BitmapFactory.decodeFile(file)
            }

        // The size is logged in KB, so 2,097,152 bytes logs 2048.0K and a null bitmap logs 0.0K.
        AppLog.logDebugWithTag(TAG, "Loading splash image from: $file (${(bitmap?.getByteCount() ?: 0) / 1024f}K)")
        return bitmap
    }

    /*
     * Function to download splash screen and banner in background
     */
    suspend fun updateSplashImage() {
        yield()
        val startup = AppContext.getRepository().appContext
        val startTime = System.currentTimeMillis()

        val fetchFlag = prefs.fetchFlag()

        // coroutineScope waits until the prefetch check and any enqueue finish before the
        // StartupCheck is built.
        coroutineScope {
            SplashPrefetchTask(this).run()
        }

        val task =
            StartupCheck(this, fetchFlag, startTime)

        startup.checkAddAndPerformTasks(task)
    }

}
