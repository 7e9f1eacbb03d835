/*
 * Supplies pager pages from a public, mutable list of fragments; after changing the list, callers
 * must call notifyDataSetChanged for the pager to see the change.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;


public class FragmentListAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getOrNull returns null for a position outside the list instead of throwing.
        return kotlin.collections.CollectionsKt.getOrNull(fragments, position);
    }
}
