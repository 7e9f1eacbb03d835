/*
 * Handles a tap on one of the text-selection dialog's lookup buttons by posting a
 * TextSelectionMenuSelected event on the default EventBus. kind picks both the button id and a
 * word limit: 0 uses bt_translate with 50 words, 1 uses bt_dictionary with 5, and any other value
 * uses bt_wikipedia with 15. Within the limit, the dialog's selectedText is sent unchanged. Over
 * it, only the first words of the list are sent, joined by single spaces.
 */
package app.reader4;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.bravato.BorrowBoxLibrary.R;

import java.util.List;

public final class WordSelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final List selectedWords;
    public final TextSelectionDialog owner;

    public WordSelectionClickListener(List list, TextSelectionDialog owner, int i) {
        this.kind = i;
        this.selectedWords = list;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        TextSelectionDialog owner = this.owner;
        List list = this.selectedWords;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(list, "$selectedWordList");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                String translateText = owner.selectedText;
                if (list.size() > 50) {
                    // For example, 60 words send words 1 to 50. The limit of -1 turns off
                    // joinToString's own truncation, so no "..." is added.
                    translateText = kotlin.collections.CollectionsKt.joinToString(list.subList(0, 50), " ", "", "", -1, "...", null);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new TextSelectionMenuSelected(R.id.bt_translate, translateText));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(list, "$selectedWordList");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                String dictionaryText = owner.selectedText;
                // Exactly 5 words still sends the raw selectedText; only 6 or more are re-joined.
                if (list.size() > 5) {
                    dictionaryText = kotlin.collections.CollectionsKt.joinToString(list.subList(0, 5), " ", "", "", -1, "...", null);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new TextSelectionMenuSelected(R.id.bt_dictionary, dictionaryText));
                return;
            default:
                Intrinsics.checkNotNullParameter(list, "$selectedWordList");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                String wikipediaText = owner.selectedText;
                // At 16 words or more, only the first 15 are joined and posted.
                if (list.size() > 15) {
                    wikipediaText = kotlin.collections.CollectionsKt.joinToString(list.subList(0, 15), " ", "", "", -1, "...", null);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new TextSelectionMenuSelected(R.id.bt_wikipedia, wikipediaText));
                return;
        }
    }
}
