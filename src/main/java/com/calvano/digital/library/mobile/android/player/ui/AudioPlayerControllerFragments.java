/*
 * Base fragment holding an insertion-ordered map of views, which is emptied when the fragment's
 * view is destroyed.
 */
package com.calvano.digital.library.mobile.android.player.ui;

import android.view.View;

import com.calvano.digital.library.mobile.android.gui.common.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AudioPlayerControllerFragments extends BaseFragment {

  public Map<Integer, View> views = new LinkedHashMap<>();


  public void clearViews() {
    this.views.clear();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clearing here drops references to views from the destroyed hierarchy.
    clearViews();
  }
}
