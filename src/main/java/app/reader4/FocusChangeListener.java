package app.reader4;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.EditText;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
/* PDF SDK internals of the cases commented out below.
import com.pspdfkit.ui.FloatingHintEditText;
import com.pspdfkit.ui.PdfPasswordView;
import com.pspdfkit.ui.editor.UnitSelectionEditText;
*/

/**
 * One listener class serves several views: kind picks the branch, and target must be the matching
 * type or the cast fails.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                EpubActivity epubActivity = (EpubActivity) obj;
                Intrinsics.checkNotNullParameter(epubActivity, "this$0");
                // Only gaining focus enters search mode and closes the external-link overlay;
                // losing focus does nothing.
                if (hasFocus) {
                    epubActivity.setSearchMode(true);
                    epubActivity.dismissExternalLinkOverlay();
                    return;
                }
                return;
            /* Library-internal cases (material date picker, PDF SDK views) merged in by R8; the app uses only kind 0.
            case 1:
                com.google.android.material.datepicker.c_2.a((EditText[]) obj, view, z);
                return;
            case 2:
                FloatingHintEditText.c((FloatingHintEditText) obj, view, z);
                return;
            case 3:
                PdfPasswordView.a((PdfPasswordView) obj, view, z);
                return;
            // Any kind other than 0 to 3 treats target as a UnitSelectionEditText.
            default:
                UnitSelectionEditText.a((UnitSelectionEditText) obj, view, z);
                return;
            */
        }
    }
}
