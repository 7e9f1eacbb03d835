/*
 * Routes a checked-state change to one of two actions picked by kind. Kind 0 re-submits the
 * current query of a SearchFragment's search view; kind 1 writes the state onto an
 * AvailabilityFilterCheckBox, launches the filter action on the IO dispatcher, and posts an
 * AvailabilityFilterChangedEvent on the default EventBus.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SearchView;

import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment;
import com.calvano.digital.library.mobile.android.gui.common.ApplyAvailabilityFilterAction;
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterChangedEvent;
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterCheckBox;
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.bravato.BorrowBoxLibrary.databinding.FragmentSearchBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


/**
 * One listener shared by two screens. kind picks the branch, and target must have the matching
 * type: 0 a SearchFragment, 1 an AvailabilityFilterCheckBox. A mismatch throws ClassCastException.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BaseViewBindingFragment searchFragment = (SearchFragment) target;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                FragmentSearchBinding searchBinding = (FragmentSearchBinding) searchFragment.getBinding();
                // With no binding or no search view, nothing is re-submitted.
                if (searchBinding != null) {
                    SearchView searchView = searchBinding.searchView;
                    if (searchView != null) {
                        // Passing true submits the query, so the unchanged text is searched again.
                        searchView.setQuery(searchView.getQuery(), true);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AvailabilityFilterCheckBox availabilityFilterCheckBox = (AvailabilityFilterCheckBox) target;
                availabilityFilterCheckBox.setChecked(isChecked);
                // Apply the filter in the background and notify listeners of the change.
                BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new ApplyAvailabilityFilterAction(availabilityFilterCheckBox, isChecked, null));
                // The launch returns at once, so subscribers may receive this event before the
                // filter action has finished.
                org.greenrobot.eventbus.EventBus.getDefault().post(new AvailabilityFilterChangedEvent(isChecked));
                return;
            default:
                // Other kinds are not built by the app.
                return;
        }
    }

    /**
     * kind is not checked here; an unknown value makes onCheckedChanged do nothing.
     */
    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
