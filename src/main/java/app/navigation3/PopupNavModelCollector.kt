/*
 * Pushes navigation models into the bottom controller's pageNumbers and logs how many arrived.
 */
package app.navigation3

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import navigation.model.BaseModel2
import navigation.model.EmptyModel

class PopupNavModelCollector(
    private val controllerView: BottomControllerView
) {

    fun collect(navModel: List<BaseModel2>) {
        var data: List<BaseModel2> = navModel
        if (data.isEmpty()) {
            AppLog.logVerboseWithTag("Popup", "PopupNavModel is empty")
            // An empty input becomes the single EmptyModel.EMPTY entry, so the view never receives
            // an empty list.
            data = listOf(EmptyModel.EMPTY)
        } else {
            AppLog.logVerboseWithTag("Popup", "PopupNavModel is filled. Items: ${data.size}")
        }
        controllerView.pageNumbers = data
    }
}
