/*
 * Passes data changes on to an RtlPagerAdapter; invalidation is handled exactly like a change, and
 * a null adapter makes both callbacks do nothing.
 */
package app.pager;

import android.database.DataSetObserver;

public final class ReaderDataSetObserver extends DataSetObserver {
    public final RtlPagerAdapter adapter;

    public ReaderDataSetObserver(RtlPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        RtlPagerAdapter adapter = this.adapter;
        if (adapter != null) {
            RtlPagerAdapter.notifyWrapperDataSetChanged(adapter);
        }

    }

    @Override
    public final void onInvalidated() {
        this.onChanged();
    }
}
