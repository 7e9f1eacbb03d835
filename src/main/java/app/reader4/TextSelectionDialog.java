/*
 * Shows a bottom sheet for a stretch of selected reader text, with translate, dictionary and
 * Wikipedia buttons and a preview of the text. onCreateView inflates the night or day layout
 * according to EpubIntents.isNightMode() and stores its binding. onViewCreated then reads the
 * binding for the mode it sees, splits the text into words shared by three
 * WordSelectionClickListener instances and fills the preview. onDismiss posts
 * TextSelectionCancelled and calls onDismissCallback. The mode must not change between
 * onCreateView and onViewCreated, or the needed binding is null and onViewCreated throws.
 */
package app.reader4;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.TextSelectionDialogBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TextSelectionDialog extends BottomSheetDialogFragment {
    /**
     * onViewCreated overwrites this with the arguments value, which is what the listeners and the
     * preview use.
     */
    public String selectedText;
    /**
     * Optional; when null, onDismiss only posts the event.
     */
    public Function1 onDismissCallback;

    /**
     * selectedText is kept whole, also in the arguments for the sheet made again; onViewCreated
     * displays at most its first 100 characters.
     */
    public TextSelectionDialog(String selectedText) {
        this.selectedText = selectedText;
        this.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("selectedText", selectedText)));
    }

    /** For the fragment manager, which makes the sheet again with its arguments. */
    public TextSelectionDialog() {
    }

    /**
     * Only the binding for the mode seen in onCreateView is set; the other stays null.
     */
    public TextSelectionDialogBinding dayBinding;
    public TextSelectionDialogBinding nightBinding;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        String theme = EpubActivity.currentEpubTheme;
        LinearLayout root;
        // The night and day branches differ only in the layout used and in which field keeps the
        // binding.
        if (EpubIntents.isNightMode()) {
            View inflate = LayoutInflater.from(this.requireContext()).inflate(R.layout.bottom_sheet_textselection_dialog_night, container, false);
            // id always holds the last view looked up, so the exception below names the first
            // required view that is missing. For example, a layout without bt_translate reports
            // that resource name.
            int id = R.id.bt_dictionary;
            LinearLayout btDictionary = (LinearLayout)ViewBindings.findChildViewById(inflate, id);
            if (btDictionary != null) {
                id = R.id.bt_translate;
                LinearLayout btTranslate = (LinearLayout)ViewBindings.findChildViewById(inflate, id);
                if (btTranslate != null) {
                    id = R.id.bt_wikipedia;
                    LinearLayout btWiki = (LinearLayout)ViewBindings.findChildViewById(inflate, id);
                    if (btWiki != null) {
                        id = R.id.selectedTextView;
                        TextView selectedTextView = (TextView)ViewBindings.findChildViewById(inflate, id);
                        if (selectedTextView != null) {
                            // The inflated root must be a LinearLayout, or the cast throws.
                            this.nightBinding = new TextSelectionDialogBinding(root = (LinearLayout)inflate, btDictionary, btTranslate, btWiki, selectedTextView, 1);
                            Intrinsics.checkNotNull(root);
                            return (View)root;
                        }
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            // Reached when any of the four views is absent; no binding is stored then.
            throw new NullPointerException(sb.append("Missing required view with ID: ").append(inflate.getResources().getResourceName(id)).toString());
        } else {
            // Same lookups as the night branch, made against the day layout.
            View inflate = LayoutInflater.from(this.requireContext()).inflate(R.layout.bottom_sheet_textselection_dialog, container, false);
            int id = R.id.bt_dictionary;
            LinearLayout btDictionary = (LinearLayout)ViewBindings.findChildViewById(inflate, id);
            if (btDictionary != null) {
                id = R.id.bt_translate;
                LinearLayout btTranslate = (LinearLayout)ViewBindings.findChildViewById(inflate, id);
                if (btTranslate != null) {
                    id = R.id.bt_wikipedia;
                    LinearLayout btWiki = (LinearLayout)ViewBindings.findChildViewById(inflate, id);
                    if (btWiki != null) {
                        id = R.id.selectedTextView;
                        TextView selectedTextView = (TextView)ViewBindings.findChildViewById(inflate, id);
                        if (selectedTextView != null) {
                            this.dayBinding = new TextSelectionDialogBinding(root = (LinearLayout)inflate, btDictionary, btTranslate, btWiki, selectedTextView, 0);
                            Intrinsics.checkNotNull(root);
                            return (View)root;
                        }
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            throw new NullPointerException(sb.append("Missing required view with ID: ").append(inflate.getResources().getResourceName(id)).toString());
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // Posted on the default EventBus after the superclass has handled the dismissal and before
        // the optional callback runs.
        org.greenrobot.eventbus.EventBus.getDefault().post(new TextSelectionCancelled());
        Function1 callback = this.onDismissCallback;
        if (callback != null) {
            // The callback receives the DialogInterface being dismissed.
            callback.invoke(dialog);
        }
    }

    @Override
    public final void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if no arguments were set, for example when the no-argument
        // constructor was used without setArguments.
        this.selectedText = this.requireArguments().getString("selectedText");
        String theme = EpubActivity.currentEpubTheme;
        View translateButton;
        // isNightMode is asked again for each view. If it now differs from the mode used in
        // onCreateView, this hits the null binding and throws
        // UninitializedPropertyAccessException.
        if (EpubIntents.isNightMode()) {
            TextSelectionDialogBinding binding = this.nightBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogNightBinding");
            }

            translateButton = (View)binding.btTranslate;
        } else {
            TextSelectionDialogBinding binding = this.dayBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogBinding");
            }

            translateButton = (View)binding.btTranslate;
        }

        // Each view taken from the binding is checked for null before a listener is attached.
        Intrinsics.checkNotNull(translateButton);
        View dictionaryButton;
        if (EpubIntents.isNightMode()) {
            TextSelectionDialogBinding binding = this.nightBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogNightBinding");
            }

            dictionaryButton = binding.btDictionary;
        } else {
            TextSelectionDialogBinding binding = this.dayBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogBinding");
            }

            dictionaryButton = binding.btDictionary;
        }

        Intrinsics.checkNotNull(dictionaryButton);
        View wikipediaButton;
        if (EpubIntents.isNightMode()) {
            TextSelectionDialogBinding binding = this.nightBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogNightBinding");
            }

            wikipediaButton = binding.btWikipedia;
        } else {
            TextSelectionDialogBinding binding = this.dayBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogBinding");
            }

            wikipediaButton = binding.btWikipedia;
        }

        Intrinsics.checkNotNull(wikipediaButton);
        TextView textView;
        if (EpubIntents.isNightMode()) {
            TextSelectionDialogBinding binding = this.nightBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogNightBinding");
            }

            textView = binding.selectedTextView;
        } else {
            TextSelectionDialogBinding binding = this.dayBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialogBinding");
            }

            textView = binding.selectedTextView;
        }

        TextView selectedTextView = textView;
        Intrinsics.checkNotNull(textView);
        // Splits on single spaces with no limit, so empty entries stay: "big  red" gives ["big",
        // "", "red"].
        List listOfSelectedWords = kotlin.text.StringsKt.split(this.selectedText, new String[]{" "}, false, 0);

        // All three listeners share the one word list and differ only in the third argument: 0
        // here for translate, then 1 for dictionary and 2 for Wikipedia.
        WordSelectionClickListener translateListener = new WordSelectionClickListener(listOfSelectedWords, this, 0);
        translateButton.setOnClickListener(translateListener);

        WordSelectionClickListener dictionaryListener = new WordSelectionClickListener(listOfSelectedWords, this, 1);
        dictionaryButton.setOnClickListener(dictionaryListener);

        WordSelectionClickListener wikipediaListener = new WordSelectionClickListener(listOfSelectedWords, this, 2);
        wikipediaButton.setOnClickListener(wikipediaListener);

        CharSequence displayText="";
        // An empty selection leaves the text view as the layout set it.
        if (this.selectedText.length() > 0) {
            // Longer text is cut to 100 characters and marked with three dots inside the quotes. A
            // 150-character selection shows 105 characters: a quote, 100 characters, three dots
            // and a quote.
            if (this.selectedText.length() > 100) {
                displayText=this.selectedText.substring(0, 100);
                Intrinsics.checkNotNullExpressionValue(displayText, "substring(...)");
                displayText = "\"" + displayText + "...\"";
            } else {
                // Short text is shown whole in quotes, so hello becomes "hello".
                displayText= "\"" + this.selectedText + "\"";
            }

            // The preview is set after the listeners are attached; the listeners keep the full
            // word list, not the truncated text.
            selectedTextView.setText(displayText);
        }

        // The show listener is only set when a dialog exists.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // BottomSheetExpander becomes the dialog's OnShowListener, so it runs when the sheet
            // is shown.
            dialog.setOnShowListener(new BottomSheetExpander());
        }

    }


}
