/*
 * Handles a click on an availability item by launching one of two actions as a coroutine in the
 * listener's scope. Kind 0 starts MyMagazinesBorrowAction, and any other kind starts
 * ReserveConfirmHandler. Both receive the clicked view and this listener, through which they can
 * reach availability.
 */
package app.loans;

import android.view.View;

import com.calvano.digital.library.mobile.android.entity.model.Availability;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class AvailabilityClickListener implements View.OnClickListener {
    // Selects which action a click launches: 0 for one, any other value for the other.
    public int kind;
    public final Availability availability;
    public final CoroutineScope scope;

    public AvailabilityClickListener(Availability availability, CoroutineScope scope, int kind) {
        this.kind = kind;
        this.availability = availability;
        this.scope = scope;
    }

    public AvailabilityClickListener(Availability availability, int kind) {
        // Any kind other than 1 becomes 0, so kind 2 launches the borrow action. Each listener
        // built here gets its own new scope on the main dispatcher.
        this(availability, CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), kind != 1 ? 0 : 1);
    }

    @Override
    public final void onClick(View v) {
        CoroutineScope scope = this.scope;
        switch (kind) {
            case 0:
                // launch hands back its job without waiting, and the action then runs under the
                // scope's dispatcher.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> {
                    new MyMagazinesBorrowAction(v, this).perform();
                    return Unit.INSTANCE;
                });
                return;
            default:
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> {
                    new ReserveConfirmHandler(v, this).perform();
                    return Unit.INSTANCE;
                });
                return;
        }
    }
}
