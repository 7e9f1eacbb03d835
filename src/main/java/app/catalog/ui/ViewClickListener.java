package app.catalog.ui;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.pspdfkit.annotations.actions.UriAction;
/* PDF SDK internals, see the note at kind 1
import com.pspdfkit.internal.annotations.note.adapter.viewholder.ContentCardItemViewHolder;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
*/
import com.pspdfkit.ui.PdfFragment;
import kotlin.jvm.internal.Intrinsics;

import app.context.AppContext;
import app.loans3.ProductLoanTuple;
import app.productlist.FeaturedProductConfiguration;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * The fields are untyped. Their meaning depends on kind, and each branch casts them to its own
 * types.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object entry;
    public final Object format;
    public final Object fragment;
    public final Object title;

    public ViewClickListener(Object entry, Object format, Object fragment, Object title, int kind) {
        this.kind = kind;
        this.entry = entry;
        this.format = format;
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) this.entry;
                ProductShort_OLD.SelleVex format = (ProductShort_OLD.SelleVex) this.format;
                MyMagazinesFragment fragment = (MyMagazinesFragment) this.fragment;
                String title = (String) this.title;
                Intrinsics.checkNotNullParameter(entry, "$it");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(title, "$title");
                Object value = entry.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "<get-value>(...)");
                // The entry's value must be an Iterable of ProductLoanTuple; the ids keep its
                // iteration order.
                Iterable tuples = (Iterable) value;
                ArrayList productIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tuples, 10));
                for (ProductLoanTuple tuple : (Iterable<ProductLoanTuple>) tuples) {
                    productIds.add(tuple.product.id);
                }
                // The header is a formatted string resource with title as its argument.
                String header = fragment.getString(2132083270, title);
                Intrinsics.checkNotNullExpressionValue(header, "getString(...)");
                FeaturedProductConfiguration configuration = new FeaturedProductConfiguration();
                configuration.productIds = productIds;
                configuration.selleVex = format;
                configuration.fragmentTitle = header;
                // Unavailable products are listed too.
                configuration.availableOnly = false;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                Intent intent = new Intent(context, ProductListActivity.class);
                // The receiving screen must read the configuration under the same
                // ARG_CONFIGURATION key.
                intent.putExtra("ARG_CONFIGURATION", configuration);
                // The extra flag is added only when the fragment's context equals the application
                // context.
                if (Intrinsics.areEqual(context, AppContext.requireContext())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                // (R8 merged the PDF SDK's note-card and link clicks in here: kind 1 and the default. The app
                // may use only the SDK's public API, so they stay here as text only.)
/*
                ContentCardItemViewHolder holder = (ContentCardItemViewHolder) entry;
                Set entities = (Set) format;
                NoteEditorContract.AdapterCallbacks adapterCallbacks = (NoteEditorContract.AdapterCallbacks) fragment;
                NoteEditorContentCard contentCard = (NoteEditorContentCard) title;
                // Click handling is forwarded along with the clicked view.
                ContentCardItemViewHolder.g(holder, entities, adapterCallbacks, contentCard, view);
*/
                return;
            }
            // Every kind other than 0 and 1 is treated as the PdfFragment case.
            default: {
/*
                PdfFragment pdfFragment = (PdfFragment) entry;
                Context context = (Context) format;
                UriAction uriAction = (UriAction) fragment;
                AlertDialog loadingDialog = (AlertDialog) title;
                PdfFragment.h1(pdfFragment, context, uriAction, loadingDialog, view);
*/
                return;
            }
        }
    }
}
