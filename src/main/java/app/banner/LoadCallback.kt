package app.banner

import android.os.AsyncTask
import app.di.GuiDataPage

/**
 * Receives a loaded catalog page, or the reason it could not be loaded.
 */
interface LoadCallback {
    fun onFailure(s: String?)

    fun onResult(guiDataPage: GuiDataPage, task: AsyncTask<*, *, *>?)
}
