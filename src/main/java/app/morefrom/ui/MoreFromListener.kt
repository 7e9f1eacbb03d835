package app.morefrom.ui

import app.di.GuiDataPage

/**
 * Receives the results of a [MoreFromFragmentController]: the loaded rows, or the page to show.
 */
interface MoreFromListener {
    fun showItems(pages: ArrayList<GuiDataPage>)

    fun showState(state: PageState)
}
