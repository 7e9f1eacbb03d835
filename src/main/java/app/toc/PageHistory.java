/*
 * Back/forward history of visited page indexes behind the bottom controller's history buttons.
 * index points at the current entry and is -1 while the list is empty. navigateTo moves it, and
 * every call ends in updateButtons, which shows or hides the two buttons from the index's
 * position.
 */
package app.toc;

import android.view.View;
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView;
import com.bravato.BorrowBoxLibrary.databinding.BottomControllerBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PageHistory {
    public final ArrayList history;
    public int index;
    public final BottomControllerView view;

    public PageHistory(BottomControllerView view) {
        this.view = view;
        this.history = new ArrayList<>();
        this.index = -1;
    }

    /**
     * Navigating to the page that is already current leaves the history unchanged but still
     * refreshes the buttons.
     */
    public final void navigateTo(int pageIndex) {
        Integer currentPageIndex = current();

        if (currentPageIndex == null) {
            this.history.add(Integer.valueOf(pageIndex));
            this.index++;
        } else if (Intrinsics.compare(pageIndex, currentPageIndex.intValue()) != 0) {
            // Drop every entry after the current position before appending the new page.
            int removeFromIndex = this.index + 1;
            ArrayList mutate = this.history;
            int lastIndex = mutate.size() - 1;
            // Removes from the end down to removeFromIndex, so no remaining element shifts; for
            // example, [3, 7, 9] at index 1 followed by navigateTo(12) drops 9 and appends 12,
            // giving [3, 7, 12] with index 2.
            if (removeFromIndex <= lastIndex) {
                while (true) {
                    mutate.remove(lastIndex);
                    if (lastIndex == removeFromIndex) {
                        break;
                    }
                    lastIndex--;
                }
            }
            mutate.add(Integer.valueOf(pageIndex));
            this.index++;
        }
        updateButtons();
    }

    public final Integer current() {
        ArrayList mutate = this.history;
        if (mutate.size() == 0) {
            return null;
        }
        // With a non-empty list, index must be in range; it is public, so a write from elsewhere
        // can make this throw.
        return (Integer) mutate.get(this.index);
    }

    public final void updateButtons() {
        boolean prevEnabled = this.index > 0;
        boolean nextEnabled = this.index < this.history.size() - 1;
        BottomControllerBinding binding = this.view.getBinding();
        // An INVISIBLE button keeps its layout space.
        binding.historyBack.setVisibility(prevEnabled ? View.VISIBLE : View.INVISIBLE);
        binding.historyForward.setVisibility(nextEnabled ? View.VISIBLE : View.INVISIBLE);
    }
}
