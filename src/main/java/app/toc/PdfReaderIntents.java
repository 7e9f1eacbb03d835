/*
 * Builds the explicit Intent that opens PDFReaderActivity for one downloaded title, packing its
 * id, title, author, loan, loan format, local file URI and restriction as extras. Every object
 * argument is null-checked first and throws if null. Nothing is started here: the caller launches
 * the returned Intent.
 */
package app.toc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.geofencing.RestrictionsKt;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import kotlin.jvm.internal.Intrinsics;

public abstract class PdfReaderIntents {
    public static Intent createIntent(
            Context context,
            Downloadable downloadable,
            String prodId,
            String title,
            String author,
            String loanId,
            ProductShort_OLD.SelleVex selleVex,
            boolean available,
            boolean preview
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(downloadable, "downloadable");
        Intrinsics.checkNotNullParameter(prodId, "prodId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(author, "author");
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");

        Intent intent = new Intent(context, PDFReaderActivity.class);
        intent.putExtra("EXTRA_PREVIEW", preview);
        intent.putExtra("EXTRA_AVAILABLE", available);
        intent.putExtra("EXTRA_ID", prodId);
        // The putExtra overloads chosen here mean Downloadable and SelleVex are passed as
        // Parcelable or Serializable objects.
        intent.putExtra("EXTRA_DOWNLOADABLE", downloadable);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_AUTHOR", author);
        intent.putExtra("EXTRA_LOAN_ID", loanId);
        intent.putExtra("EXTRA_LOAN_FORMAT", selleVex);
        intent.putExtra("EXTRA_URI", Uri.fromFile(downloadable.getFile()));
        // This key has no EXTRA_ prefix, so the reader has to look it up as "restriction".
        intent.putExtra("restriction", RestrictionsKt.restrictionOf(downloadable));

        return intent;
    }
}
