/*
 * Orders thumbnail render jobs by ascending page index, so the adapter's render queue polls lower
 * pages first.
 */
package com.pspdfkit.internal.views.adapters;

import java.util.Comparator;

public final class PageRenderJobComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ThumbnailGridAdapter.compareByPageIndex((ThumbnailGridAdapter.PageRenderJob) obj, (ThumbnailGridAdapter.PageRenderJob) obj2);
    }
}
