/*
 * Builds and handles the toolbar menu for a my-magazines list and for two cover screens, choosing
 * the behaviour from the kind paired with the fragment. onCreateMenu inflates the matching menu
 * resource and stores the menu or the delete item on the fragment, so the fragment can later
 * change what is shown. onMenuItemSelected either launches a coroutine on the fragment's lifecycle
 * scope or runs the delete path of the cover screen's controller. Both methods switch on the same
 * kind, so a new kind needs a branch in each, or it falls into the default cover-magazine branch
 * and its cast.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.banner.MultiActionClickListener;
import app.context.AppComponent;
import app.context.AppContext;
import app.download3.AutoDownloadsListener;
import dagger.hilt.android.EntryPointAccessors;
import app.download3.CancelReason;
import app.geofence.ToolbarCenterListener;
import app.log.AppLog;
import app.magazine.EMagazineCoverController;
import app.magazine.ReaderFragmentComponent;
import app.task3.DeleteLoansTask;
import sysavik.SysaVikController;
import sysavik.SysaVikView;

/**
 * Menu provider shared by three fragment types. Kind 0 expects MyMagazinesFragment, kind 1
 * SysaVikFragment, and any other kind EMagazineCoverFragment. A mismatched fragment throws
 * ClassCastException.
 */
public final class FragmentMenuProvider implements MenuProvider {
    /**
     * Chooses the branch in onCreateMenu and onMenuItemSelected: 0 and 1 have their own cases, and
     * every other value takes the default.
     */
    public final int kind;
    /**
     * Cast to a concrete fragment type on every call, so it must match the kind for the provider's
     * whole life.
     */
    public final BaseViewBindingFragment fragment;

    public FragmentMenuProvider(BaseViewBindingFragment baseViewBindingFragment, int kind) {
        this.kind = kind;
        this.fragment = baseViewBindingFragment;
    }

    @Override // androidx.core.view.MenuProvider
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        int kind = this.kind;
        BaseViewBindingFragment baseViewBindingFragment = this.fragment;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(menu, "menu");
                Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
                MyMagazinesFragment myMagazinesFragment = (MyMagazinesFragment) baseViewBindingFragment;
                // The fragment gets the menu before it is cleared and refilled, and the clear
                // stops a repeated onCreateMenu from stacking a second copy of the items.
                myMagazinesFragment.setMenu(menu);
                menu.clear();
                menuInflater.inflate(R.menu.my_magazines, menu);
                MenuItem findItem = menu.findItem(R.id.menu_item_magazine_subscribe);
                // The subscribe item is drawn as a custom button inflated with no parent. Taps on
                // an action view go to the view, not to onMenuItemSelected, so the click listener
                // is attached to the button itself.
                findItem.setActionView(myMagazinesFragment.getLayoutInflater().inflate(R.layout.button_subscribe, null, false));
                View actionView = findItem.getActionView();
                if (actionView != null) {
                    actionView.setOnClickListener(new MultiActionClickListener(myMagazinesFragment, findItem, 6));
                }
                Context context = myMagazinesFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                findItem.setTitle((CharSequence) null);
                View actionView2 = findItem.getActionView();
                if (actionView2 == null) {
                    return;
                }
                // The listener is registered for attach-state changes, so it acts when the toolbar
                // puts the button into a window rather than now, before layout.
                actionView2.addOnAttachStateChangeListener(new ToolbarCenterListener(context, actionView2));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(menu, "menu");
                Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
                // Unlike kind 0, this branch does not clear the menu first, so items already in it
                // stay.
                menuInflater.inflate(R.menu.menu_ebook_cover_fragment, menu);
                SysaVikFragment sysaVikFragment = (SysaVikFragment) baseViewBindingFragment;
                MenuItem findItem2 = menu.findItem(R.id.actionDelete);
                // The item is stored even when it is null, so the fragment's field reflects a menu
                // without actionDelete. Visibility is then set from menuVisible, which applies any
                // state the fragment recorded before the menu existed.
                sysaVikFragment.menuItem = findItem2;
                if (findItem2 == null) {
                    return;
                }
                findItem2.setVisible(sysaVikFragment.menuVisible);
                return;
            default:
                Intrinsics.checkNotNullParameter(menu, "menu");
                Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
                menuInflater.inflate(R.menu.menu_ebook_cover_fragment, menu);
                EMagazineCoverFragment eMagazineCoverFragment = (EMagazineCoverFragment) baseViewBindingFragment;
                MenuItem findItem3 = menu.findItem(R.id.actionDelete);
                eMagazineCoverFragment.menuItem = findItem3;
                if (findItem3 == null) {
                    return;
                }
                findItem3.setVisible(eMagazineCoverFragment.menuVisible);
                return;
        }
    }

    @Override // androidx.core.view.MenuProvider
    public final void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override // androidx.core.view.MenuProvider
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int kind = this.kind;
        // Starts as handled; only an id that no branch recognises sets it to false, which lets the
        // host offer the item to other handlers.
        boolean handled = true;
        BaseViewBindingFragment baseViewBindingFragment = this.fragment;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(menuItem, "menuItem");
                int itemId = menuItem.getItemId();
                // Up, share and more each launch their action with launchWhenResumed, so the
                // coroutine body runs only while the fragment is at least resumed and is paused
                // otherwise; the selection still returns true at once.
                if (itemId != android.R.id.home) {
                    if (itemId != R.id.menu_item_magazine_share) {
                        if (itemId != R.id.more) {
                            handled = false;
                        } else {
                            MyMagazinesFragment myMagazinesFragment = (MyMagazinesFragment) baseViewBindingFragment;
                            // The view carrying the item's id is looked up in the activity and
                            // passed to the action; if no such view exists, the null check throws
                            // NullPointerException.
                            View view = myMagazinesFragment.requireActivity().findViewById(menuItem.getItemId());
                            Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
                            LifecycleOwnerKt.getLifecycleScope(myMagazinesFragment)
                                    .launchWhenResumed(new MagazinesMoreAction(myMagazinesFragment, view, null));
                        }
                    } else {
                        MyMagazinesFragment myMagazinesFragment = (MyMagazinesFragment) baseViewBindingFragment;
                        LifecycleOwnerKt.getLifecycleScope(myMagazinesFragment)
                                .launchWhenResumed(new MagazinesShareAction(myMagazinesFragment, null));
                    }
                } else {
                    MyMagazinesFragment myMagazinesFragment = (MyMagazinesFragment) baseViewBindingFragment;
                    LifecycleOwnerKt.getLifecycleScope(myMagazinesFragment)
                            .launchWhenResumed(new MagazinesHomeAction(myMagazinesFragment, null));
                }
                return handled;
            }
            case 1:
                Intrinsics.checkNotNullParameter(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.actionDelete) {
                    SysaVikController controller = ((SysaVikFragment) baseViewBindingFragment).controller;
                    // controller is set late on the fragment, so selecting delete before it is
                    // assigned throws UninitializedPropertyAccessException.
                    if (controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controller");
                        throw null;
                    }
                    Downloadable downloadable = controller.getPrintMedia();
                    AppLog.logDebug("SysaVikController::onDeleteButtonClicked(loanId=" + downloadable.getLoanId() + ")");
                    // Any download for this loan is cancelled with reason USER_INTERACTION before
                    // the deletion is queued; the cancelling object is the one that the
                    // application's Hilt entry point returns from getLogger.
                    AutoDownloadsListener autoDownloadsController = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class)
                            .getLogger();
                    String loanId = downloadable.getLoanId();
                    CancelReason reason = CancelReason.USER_INTERACTION;
                    autoDownloadsController.cancelDownload(loanId, reason);
                    // Deletion is queued on the app repository as a single-element list holding
                    // this loan id, together with the product's SelleVex, true and the
                    // controller's update task.
                    AppContext.getRepository()
                            .enqueue(new DeleteLoansTask(controller.getProductShort().getSelleVex(), CollectionsKt.listOf(downloadable.getLoanId()), true,
                            controller.getUpdateTask()));
                    // The controller's view can be null, so each UI step is guarded; the view is
                    // cast to SysaVikFragment, and loading is turned off before the delete item is
                    // hidden.
                    SysaVikView coverView = controller.getView();
                    if (coverView != null) {
                        ((SysaVikFragment) coverView).showLoading(false);
                    }
                    SysaVikView coverView2 = controller.getView();
                    if (coverView2 != null) {
                        ((SysaVikFragment) coverView2).setMenuVisible(false);
                    }
                } else {
                    handled = false;
                }
                return handled;
            default:
                Intrinsics.checkNotNullParameter(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.actionDelete) {
                    // Same delete path as kind 1 but for a magazine cover: no download is
                    // cancelled first, and the refresh task goes to DeleteLoansTask.
                    EMagazineCoverController controller = ((EMagazineCoverFragment) baseViewBindingFragment).controller;
                    if (controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controller");
                        throw null;
                    }
                    Downloadable downloadable = controller.getPrintMedia();
                    AppLog.logDebug("EMagazineCoverController::onDeleteButtonClicked(loanId=" + downloadable.getLoanId() + ")");
                    AppContext.getRepository()
                            .enqueue(new DeleteLoansTask(controller.getProduct().getSelleVex(), CollectionsKt.listOf(downloadable.getLoanId()), true,
                            controller.getRefreshTask()));
                    // Here the listener is cast to EMagazineCoverFragment; loading is turned off
                    // and the delete button is hidden, each step only if the listener is non-null.
                    ReaderFragmentComponent coverView = controller.getListener();
                    if (coverView != null) {
                        ((EMagazineCoverFragment) coverView).showLoading(false);
                    }
                    ReaderFragmentComponent coverView2 = controller.getListener();
                    if (coverView2 != null) {
                        ((EMagazineCoverFragment) coverView2).setDeleteButtonVisible(false);
                    }
                } else {
                    handled = false;
                }
                return handled;
        }
    }

    @Override // androidx.core.view.MenuProvider
    public final void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }
}
