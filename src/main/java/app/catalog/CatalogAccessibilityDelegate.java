/*
 * Accessibility delegate for a catalogue view that tells screen readers to reach the host only
 * after the fragment's left tab layout, so the tab row is read first.
 */
package app.catalog;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding;
import com.google.android.material.tabs.TabLayout;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogAccessibilityDelegate extends AccessibilityDelegateCompat {

    public CatalogAccessibilityDelegate(final CatalogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final CatalogFragment fragment;

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host,
                                                  final AccessibilityNodeInfoCompat info) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(info, "info");
        final CatalogFragment catalogFragment = this.fragment;
        // The binding can be null when the fragment's view is not available; in that case null is
        // passed as the traversal anchor.
        final TabbedListBinding binding = catalogFragment.getBinding();
        TabLayout leftTabLayout;
        if (binding != null) {
            leftTabLayout = binding.leftTabLayout;
        } else {
            leftTabLayout = null;
        }
        info.setTraversalAfter(leftTabLayout);
        // Lets the base delegate fill in the rest of the node information after the ordering is
        // set.
        super.onInitializeAccessibilityNodeInfo(host, info);
    }
}
