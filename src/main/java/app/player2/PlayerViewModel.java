/*
 * Injectable view model holding one mutable integer state flow that starts at 0; writers replace
 * its value and collectors see the latest one.
 */
package app.player2;

import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PlayerViewModel extends ViewModel {

    public final MutableStateFlow<Integer> state;

    @Inject
    public PlayerViewModel() {
        state = StateFlowKt.MutableStateFlow(0);
    }

}
