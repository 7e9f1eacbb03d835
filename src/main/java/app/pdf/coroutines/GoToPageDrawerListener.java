package app.pdf.coroutines;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.navigation3.DoublePage;
import app.navigation3.PageSelection;
import app.navigation3.SinglePage;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import kotlin.NoWhenBranchMatchedException;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.ui.PdfFragment;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.g0_2;

/**
 * Goes to a page once the drawer has closed
 */
public final class GoToPageDrawerListener implements DrawerLayout.DrawerListener {

    /**
     * @ Parameters (constructor)
     *
     * @param activity
     * @param goToAction
     */
    public final PDFReaderActivity activity;
    public final GoToAction goToAction;

    /**
     * @param animated
     */
    public final boolean animated;

    /**
     * Construct
     *
     * @param pDFReaderActivity
     * @param goToAction
     */
    public GoToPageDrawerListener(
            PDFReaderActivity pDFReaderActivity,
            GoToAction goToAction
    ) {
        this.activity = pDFReaderActivity;
        this.goToAction = goToAction;
        // Always true here; it applies only to full navigations, and a change of active page is
        // never animated.
        this.animated = true;
    }

    /**
     * Drawer listener
     */
    @Override
    public final void onDrawerOpened(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
    }

    @Override
    public final void onDrawerSlide(View view, float f2) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    /**
     * Goes to the target page once the drawer is closed.
     *
     * On a double-page spread that already shows the
     * target page, only the active page is switched,
     * without animation.
     *
     * @param view
     */
    @Override
    public final void onDrawerClosed(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");

        /**
         * Stop listening for the drawer
         */
        PDFReaderActivity pDFReaderActivity = this.activity;
        // Removed first, so each registration navigates once and a later close of the drawer does
        // nothing.
        pDFReaderActivity.getBinding().drawerLayout.removeDrawerListener(this);

        /**
         * Display pages based on location
         */
        PdfFragment pdfUiFragment = pDFReaderActivity.pdfFragment;
        // Without a fragment nothing is shown, but the listener is still removed.
        if (pdfUiFragment != null) {

            /**
             * @var currentPageSpread
             *
             * The pages currently shown by the fragment
             */
            PageSelection currentPageSpread = g0_2.getPageSpread(pdfUiFragment, pDFReaderActivity.getSpreadMode());

            boolean isSingle = currentPageSpread instanceof SinglePage;
            GoToAction goToAction = this.goToAction;
            boolean animated = this.animated;
            // In single-page view, navigation always happens. A spread that is neither single nor
            // double does nothing.
            if (isSingle) {
                pDFReaderActivity.navigateTo(goToAction, animated);
            } else if (currentPageSpread instanceof DoublePage) {
                int pageIndex = goToAction.getPageIndex();
                DoublePage doublePage = (DoublePage) currentPageSpread;
                int rightPage = doublePage.pageIndexRight;
                int leftPage = doublePage.pageIndexLeft;

                /**
                 * Target not on the current spread
                 */
                if (pageIndex != leftPage && pageIndex != rightPage) {
                    // Target is off the spread, e.g. the spread shows 4|5 and the target is 9:
                    // full navigation.
                    pDFReaderActivity.navigateTo(goToAction, animated);
                } else {

                    /**
                     * Target is on the spread: find the active page
                     */
                    int activePage;
                    // isSingle is always false at this point, so only the DoublePage path runs.
                    if (isSingle) {
                        activePage = ((SinglePage) currentPageSpread).pageIndex;
                    } else if (currentPageSpread instanceof DoublePage) {
                        DoublePage doublePage2 = (DoublePage) currentPageSpread;
                        switch (doublePage2.activePage) {
                            case LEFT:
                                activePage = leftPage;
                                break;
                            case RIGHT:
                                activePage = rightPage;
                                break;
                            default:
                                // Any active page other than LEFT or RIGHT throws.
                                throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Example: spread 4|5 with LEFT active. Target 5 switches the active page
                    // without animation; target 4 does nothing.
                    if (pageIndex != activePage) {
                        pDFReaderActivity.jumpTo(new GoToAction(pageIndex), false);
                    }
                }
            }
        }
    }
}
