/*
 * Pages a list of fragments in a pager, using each fragment's own title as its tab label. The
 * constructor does not set fragments, so the list must be assigned before the pager asks for a
 * count or an item.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;



import app.product3.TitledItem;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FragmentListAdapter extends FragmentPagerAdapter {
    public Function0 primaryCallback;
    public Function0 secondaryCallback;
    public ArrayList fragments;

    @Override
    public final Fragment getItem(int i) {
        Object obj = this.fragments.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Fragment) obj;
    }

    /** Each page names itself (the search's format pages are TitledItems). */
    @Override
    public final CharSequence getPageTitle(int i) {
        // Every element must be a TitledItem, or this cast throws ClassCastException.
        return ((TitledItem) this.fragments.get(i)).getTitle();
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    public FragmentListAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
