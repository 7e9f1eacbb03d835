/*
 * Dialog button handler for the PDF reader, chosen by the mode fixed at construction: it either
 * closes the reader and opens the settings screen with its log requested, or only closes the
 * reader.
 */
package app.toc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsOrFinishClickListener implements DialogInterface.OnClickListener {
    // 0 opens the settings screen with the log shown; any other value only closes the activity.
    public final int mode;
    public final Activity activity;

    public SettingsOrFinishClickListener(PDFReaderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Activity activity = this.activity;
        // The clicked button (which) is ignored, so every button wired to this listener behaves
        // the same.
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intent intent = new Intent(activity, SettingsActivity.class);
                intent.putExtra("com.calvano.digital.library.mobile.android.gui.settings.EXTRA_START_LOG", true);
                // finish only marks the activity to close, so the startActivity that follows still
                // launches settings from it.
                activity.finish();
                activity.startActivity(intent);
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.finish();
                return;
        }
    }
}
