/*
 * Keeps the reader's navigation drawer locked against swipes while it is closed. When the drawer
 * finishes closing, it is locked closed, so the user cannot swipe it open although code still can.
 * Once it is fully open, the lock is lifted. Slide and state-change callbacks do nothing.
 */
package app.reader4;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;

public final class DrawerLockListener implements DrawerLayout.DrawerListener {
    public final EpubActivity activity;

    public DrawerLockListener(EpubActivity epubActivity) {
        this.activity = epubActivity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
        this.activity.getBinding().navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public final void onDrawerOpened(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
        // Unlocked, so the open drawer can be swiped shut.
        this.activity.getBinding().navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public final void onDrawerSlide(View view, float f10) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
    }

    @Override
    public final void onDrawerStateChanged(int i) {
    }
}
