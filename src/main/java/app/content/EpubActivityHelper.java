/*
 * Holds two static helpers for the reader activity. One starts loading an external link inside the
 * activity's lifecycle scope, and the other shows a fixed error dialog. Both throw if the activity
 * argument is null.
 */
package app.content;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog.StyledAlertDialogBuilder;
import app.magazine.MagazineDialogClickListener;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity;
import kotlin.jvm.internal.Intrinsics;

public abstract class EpubActivityHelper {

    public static void startTask(R2EpubActivity r2EpubActivity, ContentType2 type, String data) {
        Intrinsics.checkNotNullParameter(r2EpubActivity, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(data, "data");
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(r2EpubActivity);
        // launchWhenResumed holds the load back while the activity is not resumed. The fourth
        // argument to loadExternalLink is an empty string here, where TranslationCallback passes a
        // chosen URL.
        lifecycleScope.launchWhenResumed((scope, continuation) ->
                ExternalLinkLoaderKt.loadExternalLink(r2EpubActivity, type, data, "", continuation));
    }

    public static final void showErrorDialog(EpubActivity epubActivity, int i) {
        Intrinsics.checkNotNullParameter(epubActivity, "<this>");
        // The int goes straight to the dialog builder, while the title, message and button all
        // come from fixed resource ids.
        StyledAlertDialogBuilder styledAlertDialogBuilder = new StyledAlertDialogBuilder(epubActivity, i);
        styledAlertDialogBuilder.setTitle(2132083093);
        styledAlertDialogBuilder.setMessage(2132083092);
        styledAlertDialogBuilder.setPositiveButton(2132083018, new MagazineDialogClickListener(15));
        styledAlertDialogBuilder.create().show();
    }
}
