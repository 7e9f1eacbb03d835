/*
 * Reacts to values emitted to the title details activity, with the kind given at construction
 * deciding how the value is cast and which part of the screen it updates. One-shot Event values
 * are unwrapped with getContentIfNotHandled and skipped when that gives null. These carry loan
 * outcomes, product ids to open, and more-from or back-issues requests. Product details go to the
 * view model or to the toolbar, the title and magazine release data. GuiDataPage values either
 * show a page or hide its flipper. The activity's binding must be assigned before any kind that
 * touches views runs.
 */
package app.titledetails;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.bravato.BorrowBoxLibrary.databinding.ContentListBinding;
import com.google.firebase.heartbeatinfo.e_2;

import app.context.AppContext;
import app.di.GuiDataPage;
import app.enums.Event;
import app.enums.LoanOutcome;
import app.productlist.BackIssuesConfiguration;
import app.productlist.MoreFromProductConfiguration;

import java.util.List;

public final class TitleDetailsObserver2 implements Observer {

    /**
     * Fixed branch selector. The value passed to onChanged must have the type that this branch
     * casts to, or a ClassCastException follows.
     */
    public final int kind;

    public final TitleDetailsActivity activity;

    public TitleDetailsObserver2(TitleDetailsActivity titleDetailsActivity, int kind) {
        this.kind = kind;
        this.activity = titleDetailsActivity;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        TitleDetailsActivity activity = this.activity;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null content ends the call without launching anything.
                LoanOutcome outcome = (LoanOutcome) ((Event) value).getContentIfNotHandled();
                if (outcome != null) {
                    // launchWhenResumed starts the refresh only once the activity is at least
                    // resumed, so an outcome that arrives in the background is applied on return.
                    LifecycleOwnerKt.getLifecycleScope(activity).launchWhenResumed(new TitleDetailsRefresher(activity, outcome));
                    return;
                }
                return;
            case 1:
                ProductDetail detail = (ProductDetail) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (detail != null) {
                    activity.getDetailViewModel().publishProductDetail(detail);
                    return;
                }
                return;
            case 2:
                GuiDataPage guiDataPage = (GuiDataPage) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // a02 stays null only when the page is null, and that is the one case that hides
                // the list flipper. Unlike kinds 5 and 7, an empty page is still passed to
                // showListPage.
                kotlin.Unit a02 = null;
                if (guiDataPage != null) {
                    activity.showListPage(guiDataPage);
                    a02 = kotlin.Unit.INSTANCE;
                }
                if (a02 == null) {
                    ContentListBinding contentListBinding = activity.binding;
                    if (contentListBinding != null) {
                        contentListBinding.listFlipper.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String productId = (String) ((Event) value).getContentIfNotHandled();
                if (productId != null) {
                    Context applicationContext = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    // The intent is built from the application context and started for a result
                    // under request code 10911, which is the code the activity's result callback
                    // sees.
                    activity.startActivityForResult(e_2.createTitleDetailsIntent(applicationContext, productId, true), 10911);
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MoreFromProductConfiguration request = (MoreFromProductConfiguration) ((Event) value).getContentIfNotHandled();
                if (request != null) {
                    activity.showMoreFrom(request);
                    return;
                }
                return;
            case 5:
                GuiDataPage guiDataPage2 = (GuiDataPage) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Null and empty pages are handled alike: the page flipper is hidden and showPage
                // is not called.
                if (guiDataPage2 == null || guiDataPage2.guiData.isEmpty()) {
                    ContentListBinding contentListBinding2 = activity.binding;
                    if (contentListBinding2 != null) {
                        contentListBinding2.pageFlipper.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                activity.showPage(guiDataPage2);
                return;
            case 6:
                ProductDetail detail2 = (ProductDetail) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (detail2 != null) {
                    ActionBar supportActionBar = activity.getSupportActionBar();
                    // The action bar can be absent, in which case only the title text view gets
                    // the title.
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(detail2.getTitle());
                    }
                    ContentListBinding contentListBinding3 = activity.binding;
                    if (contentListBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The title also goes into the empty-state title text, which is separate from
                    // the action bar title.
                    contentListBinding3.includedEmptyState.titleText.setText(detail2.getTitle());
                    // Magazine-only block: it shows the frequency group and release count and then
                    // calls showFormats. For any other product nothing past the title is updated
                    // here.
                    if (detail2.getProductShort().getSelleVex() == ProductShort_OLD.SelleVex.Magazine) {
                        ContentListBinding contentListBinding4 = activity.binding;
                        if (contentListBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        contentListBinding4.includedSection.frequencyGroup.setVisibility(View.VISIBLE);
                        ContentListBinding contentListBinding5 = activity.binding;
                        if (contentListBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView = contentListBinding5.includedSection.frequencyText;
                        ProductShort_OLD.ReleaseFrequency releaseFrequency = detail2.getProductShort().getReleaseFrequency();
                        // A magazine without a release frequency throws here, after the frequency
                        // group has already been made visible.
                        Intrinsics.checkNotNull(releaseFrequency);
                        int frequencyText;
                        // Maps each ReleaseFrequency constant to a string resource id. A constant
                        // with no branch throws NoWhenBranchMatchedException.
                        switch (releaseFrequency) {
                            case DAILY:
                                frequencyText = 2132083791;
                                break;
                            case THREE_TIMES_A_WEEK:
                                frequencyText = 2132083799;
                                break;
                            case SEMIWEEKLY:
                                frequencyText = 2132083802;
                                break;
                            case WEEKLY:
                                frequencyText = 2132083805;
                                break;
                            case EVERY_TWO_WEEKS:
                                frequencyText = 2132083793;
                                break;
                            case THREE_TIMES_A_MONTH:
                                frequencyText = 2132083798;
                                break;
                            case SEMIMONTHLY:
                                frequencyText = 2132083801;
                                break;
                            case MONTHLY:
                                frequencyText = 2132083795;
                                break;
                            case EVERY_TWO_MONTHS:
                                frequencyText = 2132083792;
                                break;
                            case QUARTERLY:
                                frequencyText = 2132083797;
                                break;
                            case THREE_TIMES_A_YEAR:
                                frequencyText = 2132083800;
                                break;
                            case SEMIANNUALLY:
                                frequencyText = 2132083803;
                                break;
                            case ANNUALLY:
                                frequencyText = 2132083790;
                                break;
                            case ONCE:
                                frequencyText = 2132083796;
                                break;
                            case IRREGULARLY:
                                frequencyText = 2132083794;
                                break;
                            case UNKNOWN:
                                frequencyText = 2132083804;
                                break;
                            default:
                                throw new kotlin.NoWhenBranchMatchedException();
                        }
                        textView.setText(frequencyText);
                        ContentListBinding contentListBinding6 = activity.binding;
                        if (contentListBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        contentListBinding6.includedSection.releaseCountText.setVisibility(View.VISIBLE);
                        ContentListBinding contentListBinding7 = activity.binding;
                        if (contentListBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The yearly release count is shown as a plain number, so 12 becomes "12".
                        contentListBinding7.includedSection.releaseCountText.setText(String.valueOf(detail2.getProductShort().getReleaseCountPerCalendarYear()));
                        ProductShort_OLD.SelleVex selleVex = detail2.getSelleVex();
                        Intrinsics.checkNotNullExpressionValue(selleVex, "getSelleVex(...)");
                        // showFormats gets the detail's own selleVex, not the product short's
                        // value tested above.
                        List<ProductDetail.TypesEntry> types = detail2.getTypes();
                        Intrinsics.checkNotNullExpressionValue(types, "getTypes(...)");
                        activity.showFormats(selleVex, types);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                GuiDataPage guiDataPage3 = (GuiDataPage) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same as kind 5: a null or empty page hides the page flipper.
                if (guiDataPage3 == null || guiDataPage3.guiData.isEmpty()) {
                    ContentListBinding contentListBinding8 = activity.binding;
                    if (contentListBinding8 != null) {
                        contentListBinding8.pageFlipper.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                activity.showPage(guiDataPage3);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same handling as kind 3, which opens a new title details screen for a result.
                String productId2 = (String) ((Event) value).getContentIfNotHandled();
                if (productId2 != null) {
                    Context applicationContext2 = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                    activity.startActivityForResult(e_2.createTitleDetailsIntent(applicationContext2, productId2, true), 10911);
                    return;
                }
                return;
            case 9:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same handling as kind 4.
                MoreFromProductConfiguration request2 = (MoreFromProductConfiguration) ((Event) value).getContentIfNotHandled();
                if (request2 != null) {
                    activity.showMoreFrom(request2);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A back-issues request opens ProductListActivity with the configuration under the
                // ARG_CONFIGURATION extra.
                BackIssuesConfiguration request3 = (BackIssuesConfiguration) ((Event) value).getContentIfNotHandled();
                if (request3 != null) {
                    Intent intent = new Intent(activity, ProductListActivity.class);
                    intent.putExtra("ARG_CONFIGURATION", request3);
                    // FLAG_ACTIVITY_NEW_TASK is added only when the activity equals the app-wide
                    // context. Android requires that flag when an activity is started from a
                    // context that is not an Activity.
                    if (Intrinsics.areEqual(activity, AppContext.requireContext())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
