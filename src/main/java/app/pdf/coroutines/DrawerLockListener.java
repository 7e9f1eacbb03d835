package app.pdf.coroutines;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Drawer lock behaviour
 * When closed=locked closed
 * When open=unlocked
 */
public final class DrawerLockListener implements DrawerLayout.DrawerListener {

    /**
     * The drawer layout
     *
     * @var _drawerLayout
     */
    public final DrawerLayout _drawerLayout;

    /**
     * Constructor
     *
     * @param DrawerLayout
     */
    public DrawerLockListener(DrawerLayout DrawerLayout) {
        this._drawerLayout = DrawerLayout;
    }

    /**
     * On drawer opened
     *
     */
    @Override
    public final void onDrawerOpened(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
        // Unlocked lets the user swipe the open drawer closed.
        this._drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * On drawer closed
     *
     */
    @Override
    public final void onDrawerClosed(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
        // A closed drawer can't be swiped open by the user, only opened from code.
        this._drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerSlide(View view, float f2) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerStateChanged(int newState) {
    }
}
