/*
 * Handles taps on the main screen's bottom navigation. On a selected item it looks up the HomeTab
 * whose value equals the item's id, records that tab as the activity's current section, and shows
 * the tab's fragment on the BorrowBoxMainActivity held in target. An id that matches no tab leaves
 * everything unchanged.
 */
package androidx.media3.exoplayer.analytics;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.borrow.coroutines.HomeTab;
import app.catalog.CatalogFragmentFactory;

import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment;
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Merged app listener. Kind 14: the main screen's bottom navigation; the item id is the value of
 * the HomeTab, and each tab shows its page (My Loans, the eBook, eAudiobook and ePress catalogues,
 * Search).
 */
public final class h_2 implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final Object binding;
    public final Object target;
    public final int kind;

    public h_2(Object binding, Object target, int kind) {
        this.binding = binding;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // target must be a BorrowBoxMainActivity; any other object throws ClassCastException on
        // the first tap.
        BorrowBoxMainActivity activity = (BorrowBoxMainActivity) target;
        HomeTab tab = null;
        // The loop does not stop at a match, so if two tabs shared a value the one declared last
        // would win.
        for (HomeTab candidate : HomeTab.values()) {
            if (candidate.getValue() == item.getItemId()) {
                tab = candidate;
            }
        }
        // Returning false tells BottomNavigationView not to select the item, and the current
        // section stays as it was.
        if (tab == null) {
            return false;
        }
        activity.setCurrentSection(tab);
        switch (tab) {
            case MYLOANS:
                activity.showFragment(new MyContentFragment());
                break;
            case EBOOK:
                // The three catalogue tabs share one factory and differ only in the format passed:
                // Book, Audiobook or Magazine.
                activity.showFragment(CatalogFragmentFactory.newInstance(ProductShort_OLD.SelleVex.Book));
                break;
            case EAUDIOBOOK:
                activity.showFragment(CatalogFragmentFactory.newInstance(ProductShort_OLD.SelleVex.Audiobook));
                break;
            case EPRESS:
                activity.showFragment(CatalogFragmentFactory.newInstance(ProductShort_OLD.SelleVex.Magazine));
                break;
            case SEARCH:
                activity.showFragment(new SearchFragment());
                break;
        }
        // A HomeTab outside these five cases is still recorded and selected, but no fragment is
        // shown.
        return true;
    }
}
