package com.calvano.digital.library.mobile.android.readium2.libs.navigator;

import android.view.LayoutInflater;

/**
 * The reader screen as the page web views see it: taps in the middle of a page, reaching the end
 * of a resource, and the inflater for the selection pop-ups.
 */
public interface R2ActivityListener {
    LayoutInflater getLayoutInflater();

    void onCenterTapped();

    void onReachedEnd(boolean endReached);
}
