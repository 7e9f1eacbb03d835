package app.enums;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import app.productlist.MoreFromPerformerConfiguration;

/**
 * On click, posts a MoreFromPerformerConfiguration wrapped in an Event, so the observer opens it
 * only once.
 */
public final class MoreFromLoanClickListener implements View.OnClickListener {

    public final String headerText;
    public final ProductShort_OLD.SelleVex selleVex;
    public final PerformerViewModel viewModel;
    public final int position;

    public MoreFromLoanClickListener(int position, String headerText,
            ProductShort_OLD.SelleVex selleVex, PerformerViewModel performerViewModel) {
        this.position = position;
        this.headerText = headerText;
        this.selleVex = selleVex;
        this.viewModel = performerViewModel;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.headerText, "$headerText");
        String header = this.headerText;
        ProductShort_OLD.SelleVex format = this.selleVex;
        Intrinsics.checkNotNullParameter(format, "$moreFromSelleVex");
        PerformerViewModel performerViewModel = this.viewModel;
        Intrinsics.checkNotNullParameter(performerViewModel, "this$0");
        MoreFromPerformerConfiguration moreFromPerformerConfiguration = new MoreFromPerformerConfiguration();
        moreFromPerformerConfiguration.performerId = this.position;
        moreFromPerformerConfiguration.fragmentTitle = header;
        moreFromPerformerConfiguration.selleVex = format;
        // availableOnly is always false for lists opened from this listener.
        moreFromPerformerConfiguration.availableOnly = false;
        ((MutableLiveData) performerViewModel.getStatusLiveData()).setValue(new Event(moreFromPerformerConfiguration));
    }
}
