package app.player2;

import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.flow.e1_2;
import kotlinx.coroutines.flow.i1_2;

public final class PlayerViewModel extends ViewModel {

    public final i1_2 state;

    @Inject
    public PlayerViewModel() {
        state = e1_2.b(0);
    }

}
