/*
 * Builds the Intent that launches EpubActivity for an ebook, and reports whether the reader's
 * theme is night mode. createIntent logs the request and packs the book, its product id, its title
 * and the show-immediately flag into a Bundle. It adds progress only when that is non-null, always
 * stores the cover request, and nests the bundle under the "bundle" extra beside a restriction
 * extra. isNightMode compares EpubActivity's shared static theme string with "readium-night-on".
 */
package app.reader4;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.calvano.digital.library.mobile.android.geofencing.RestrictionsKt;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

import app.covers.CoverRequest;
import app.log.AppLog;
import kotlin.Pair;
import progress.sync.ProgressLog;

public abstract class EpubIntents {
    public static Intent createIntent(Context context, PrintMedia printMedia, CoverRequest coverRequest, Progress progress, boolean showImmediately) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(printMedia, "printMedia");
        AppLog.logInfo("EpubActivity : prepareIntent : productId = " + printMedia.getProductId());
        ProgressLog.logProgress("EpA: Given progress to reader-intent for ebook '" + printMedia.getTitle() + "'(" + printMedia.getProductId() + ")\nprogress=" + progress, null);
        Intent intent = new Intent(context, EpubActivity.class);
        // Four entries are always present; bundleOf chooses how to store each value from its
        // runtime type.
        Pair[] pairArr = new Pair[4];
        pairArr[0] = new Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_EBOOK", printMedia);
        pairArr[1] = new Pair("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_ID", printMedia.getProductId());
        pairArr[2] = new Pair("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_TITLE", printMedia.getTitle());
        pairArr[3] = new Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_SHOW_IMMEDIATELY", Boolean.valueOf(showImmediately));
        Bundle bundle = BundleKt.bundleOf(pairArr);
        // When progress is null, the EXTRA_PROGRESS key is left out entirely rather than stored as
        // null.
        if (progress != null) {
            String str = EpubActivity.currentEpubTheme;
            bundle.putParcelable("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PROGRESS", progress);
        }
        // The cover request is stored even when it is null.
        bundle.putSerializable("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_COVERVIEW_DATA", coverRequest);
        intent.putExtra("bundle", bundle);
        // The reader reads the loan's restriction beside the bundle.
        intent.putExtra("restriction", RestrictionsKt.restrictionOf(printMedia));
        return intent;
    }

    public static boolean isNightMode() {
        return Intrinsics.areEqual(EpubActivity.currentEpubTheme, "readium-night-on");
    }
}
