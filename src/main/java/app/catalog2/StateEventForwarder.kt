/*
 * Wraps each loan outcome it receives in an Event and sets it on the view model's error LiveData.
 */
package app.catalog2

import app.enums.Event
import app.enums.LoanOutcome

internal class StateEventForwarder(
    private val vm: ProductDetailViewModel,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        handleEvent(event as LoanOutcome)
    }

    fun handleEvent(event: LoanOutcome) {
        vm.errorLiveData.setValue(Event(event))
    }
}
