package app.catalog2

import app.enums.Event
import app.enums.LoanOutcome

internal class StateEventForwarder(
    private val vm: ProductDetailViewModel,
    private val type: Int
) : (LoanOutcome) -> Unit {

    override fun invoke(event: LoanOutcome) {
        handleEvent(event)
    }

    fun handleEvent(event: LoanOutcome) {
        // Each outcome is wrapped in a new Event.
        vm.errorLiveData.setValue(Event(event))
    }
}
