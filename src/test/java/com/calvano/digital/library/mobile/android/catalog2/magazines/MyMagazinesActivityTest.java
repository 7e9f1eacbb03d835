package com.calvano.digital.library.mobile.android.catalog2.magazines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.access.EntityAccess;
import app.context.AppContext;
import app.access.LoanAction;
import app.dispatch2.MyLoansRepository;
import app.library.LoanStatus;
import app.loans2.SubscriptionsSyncTask;
import app.storage2.TaskHandler;
import app.storage2.TaskManager;
import app.result.ApiResult;
import app.task3.NetworkType2;

import app.loans3.MyMagazinesData;
import app.loans3.ProductLoanTuple;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyMagazinesBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragmentTest;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.heartbeatinfo.e_2;

import start.SignedInApp;

/**
 * My magazines shelf: a magazine's screen shows its latest issue and the back issues the library
 * server lists for it (product/{id}/issues/ids), newest first; the issue on loan opens its cover
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MyMagazinesActivityTest {

    @Test(timeout = 120000)
    public void shelfListsTheMagazinesIssues() throws Exception {
        SignedInApp signedIn = SignedInApp.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMagazinesActivity.class)
                    .putExtra("MAGAZINE_ID", "3001").putExtra("MAGAZINE_TITLE", "Garden Weekly");
            MyMagazinesActivity activity = Robolectric.buildActivity(MyMagazinesActivity.class, intent).setup().get();
            MyMagazinesFragment shelf = (MyMagazinesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholderMyMagazine);
            SignedInApp.await(() -> data(shelf) != null && data(shelf).latestIssue.isPresent());

            MyMagazinesData data = data(shelf);
            assertEquals("3103", ((ProductLoanTuple) data.latestIssue.orNull()).product.getId());
            List<String> backIssues = new ArrayList<>();
            for (Object issue : data.backIssues) {
                backIssues.add(((ProductLoanTuple) issue).product.getId());
            }
            assertEquals(List.of("3102", "3101"), backIssues);
        } finally {
            signedIn.stop();
        }
    }

    @Test(timeout = 120000)
    public void theIssueOnLoanOpensItsCoverScreen() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            // The main screen that the sign-in opens, so that it is among the screens started before the tap.
            SignedInApp.await(() -> shadowOf(signedIn.activity).peekNextStartedActivity() != null);
            borrowMagazine("3001");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMagazinesActivity.class)
                    .putExtra("MAGAZINE_ID", "3001").putExtra("MAGAZINE_TITLE", "Garden Weekly");
            MyMagazinesActivity activity = Robolectric.buildActivity(MyMagazinesActivity.class, intent).setup().get();
            MyMagazinesFragment shelf = (MyMagazinesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholderMyMagazine);
            AtomicReference<View> latest = new AtomicReference<>();
            SignedInApp.await(() -> {
                RecyclerView list = shelf.getBinding() == null ? null : ((FragmentMyMagazinesBinding) shelf.getBinding()).recycler;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    // The row bound with the issue's loan (a shelf built before the loan reached it ignores taps).
                    if (row instanceof ProductListItemView && "3103".equals(((ProductListItemView) row).getProductShortOLD().getId())
                            && ((ProductListItemView) row).getCallbackHolder() != null && ((ProductListItemView) row).getLoanInfo() != null) latest.set(row);
                }
                return latest.get() != null;
            });
            assertNotNull("no row of the issue on loan", latest.get());
            while (shadowOf(activity).getNextStartedActivity() != null) { } // the screens started so far
            SignedInApp.await(latest.get()::hasOnClickListeners);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row takes taps a second after start
            latest.get().performClick();
            SignedInApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the issue did not open", opened);
            assertEquals(EMagazineCoverActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            signedIn.stop();
        }
    }

    /**
     * Subscriptions: the shelf's toolbar offers the subscribe item; its confirm subscribes and opens the manage screen
     * with the subscription's switches; back on the shelf, the subscribed member's toolbar hides the item. The manage
     * screen opened again (the magazine's manage item) cancels the subscription at the library's server with its
     * cancel item's confirm (a refused cancel keeps the manage screen and tells so), and the shelf shows again, with the item, the subscription still cancelled at the server
     * once it has checked the magazine.
     */
    @Test(timeout = 240000)
    public void subscribeFromTheToolbarAndCancelOnTheManageScreen() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMagazinesActivity.class)
                    .putExtra("MAGAZINE_ID", "3001").putExtra("MAGAZINE_TITLE", "Garden Weekly");
            ActivityController<MyMagazinesActivity> controller = Robolectric.buildActivity(MyMagazinesActivity.class, intent).setup();
            MyMagazinesActivity activity = controller.get();
            MyMagazinesFragment shelf = (MyMagazinesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholderMyMagazine);
            // The toolbar builds its menu on the next frame; the member subscribes once the shelf has checked the
            // magazine and no read of the subscriptions is left (one that read the server before the subscription
            // was made would store the list without it, and the manage screen would find none).
            SignedInApp.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return shelf.getMenu() != null && shelf.getMenu().findItem(R.id.menu_item_magazine_subscribe) != null && checked(shelf);
            });
            assertNotNull("no toolbar menu on the shelf", shelf.getMenu());
            MenuItem subscribe = shelf.getMenu().findItem(R.id.menu_item_magazine_subscribe);
            assertNotNull("no subscribe item on the shelf's toolbar", subscribe);
            assertTrue(subscribe.isVisible());
            subscribe.getActionView().performClick();
            MyLoansFragmentTest.answerConfirmDialog(false);

            SignedInApp.await(() -> activity.getManageFragment() != null && activity.getManageFragment().getSubscriptionEntry() != null);
            ManageMagazineFragment subscribed = activity.getManageFragment();
            assertNotNull("the subscription at the server", subscribed.getSubscriptionEntry());
            assertNotNull(subscribed.getAutoBorrowPreference());
            assertNotNull(subscribed.getNotificationsPreference());
            assertEquals(subscribed.getSubscriptionEntry().getNotifications(), subscribed.getNotificationsPreference().isChecked());

            activity.getOnBackPressedDispatcher().onBackPressed();
            SignedInApp.await(() -> shown(activity) != null && shown(activity) != shelf && checked(shown(activity))
                    && !shown(activity).getMenu().findItem(R.id.menu_item_magazine_subscribe).isVisible());
            assertFalse("subscribe item shown to the subscribed member", shown(activity).getMenu().findItem(R.id.menu_item_magazine_subscribe).isVisible());
            // The magazine's manage item (openMagazine) opens this screen's manage page.
            controller.newIntent(io.sentry.hints.i_2.myMagazinesIntent(activity, "3001", "Garden Weekly", true));
            SignedInApp.await(() -> activity.getManageFragment() != subscribed && activity.getManageFragment().getSubscriptionEntry() != null);
            ManageMagazineFragment manage = activity.getManageFragment();
            manage.findPreference(manage.getString(R.string.settings_manage_magazine_cancel_subscription)).performClick();
            MyLoansFragmentTest.answerConfirmDialog(false);
            // The shelf shows again only once the server has cancelled the subscription; it checks the magazine (its
            // status settles unsubscribed): the cancelled subscription stays cancelled at the server.
            SignedInApp.await(() -> shown(activity) != null && checked(shown(activity)));
            MyMagazinesFragment again = shown(activity);
            assertFalse(again.getMagazinesViewModel().getSubscriptionStatus().getValue().isSubscribed());
            assertTrue(again.getMenu().findItem(R.id.menu_item_magazine_subscribe).isVisible());
            assertFalse("subscribed again at the server once the shelf showed", serverSubscribed("3001"));
        } finally {
            signedIn.stop();
        }
    }

    /** The shelf the screen shows, or null (the manage page shows). */
    private static MyMagazinesFragment shown(MyMagazinesActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.placeholderMyMagazine);
        return shown instanceof MyMagazinesFragment ? (MyMagazinesFragment) shown : null;
    }

    /** Whether the shelf has checked the magazine (its subscription status settled, its menu built) and no read of the member's subscriptions is queued or running. */
    private static boolean checked(MyMagazinesFragment shelf) {
        LoanStatus status = shelf.getMagazinesViewModel().getSubscriptionStatus().getValue();
        TaskHandler tasks = ((TaskManager) AppContext.getRepository()).getTaskManager();
        return status != null && !status.isLoading() && shelf.getMenu() != null
                && Stream.of(tasks.getLocalQueue(), tasks.getRunningTasks(), tasks.getWebQueue(), tasks.getRunningWebTasks())
                        .flatMap(Collection::stream).noneMatch(task -> task instanceof SubscriptionsSyncTask);
    }

    /** A magazine's own page: its borrow button's confirm names the magazine's frequency; its positive button borrows the latest issue. */
    @Test(timeout = 200000)
    public void aMagazinesPageBorrowsWithItsFrequencyInTheConfirm() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class,
                    e_2.createTitleDetailsIntent(signedIn.activity, "3002", false)).setup().get();
            SignedInApp.await(() -> details.binding.actionButton.getVisibility() == View.VISIBLE && details.binding.actionButton.isEnabled()
                    && details.availability != null
                    && MyLoansFragmentTest.actionsBound(details));
            details.binding.actionButton.performClick();
            String monthly = AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_monthly, "Pixel & Circuit").toString();
            String[] message = new String[1];
            SignedInApp.await(() -> (message[0] = confirmMessage()).endsWith(monthly));
            assertTrue("confirm: " + message[0], message[0].endsWith(monthly));

            MyLoansFragmentTest.answerConfirmDialog(false);
            SignedInApp.await(() -> MyLoansFragmentTest.serverLoanOrNull("3202") != null);
            assertNotNull("the latest issue not on loan at the server", MyLoansFragmentTest.serverLoanOrNull("3202"));
        } finally {
            signedIn.stop();
        }
    }

    private static String confirmMessage() {
        AlertDialog confirm = MyLoansFragmentTest.showingAlert(null);
        TextView message = confirm == null ? null : confirm.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Borrows the magazine (its latest issue) through the app's loan action, as the title screen does. */
    public static void borrowMagazine(String id) throws Exception {
        MyLoansRepository repository = new MyLoansRepository(RuntimeEnvironment.getApplication());
        Deferred<Object> magazine = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> repository.fetchProductForId(id, c));
        SignedInApp.await(magazine::isCompleted);
        AtomicReference<ApiResult> borrowed = new AtomicReference<>();
        EntityAccess.getInstance().startLoanAction(LoanAction.LOAN, (ProductShort_OLD) magazine.getCompleted(), null,
                r -> { borrowed.set((ApiResult) r); return null; }, RuntimeEnvironment.getApplication());
        SignedInApp.await(() -> borrowed.get() != null);
        assertTrue("borrowed", borrowed.get().ok);
    }

    /** Whether the member has a subscription to the magazine at the library's server. */
    private static boolean serverSubscribed(String rootProductId) throws InterruptedException {
        MyLoansRepository repository = new MyLoansRepository(RuntimeEnvironment.getApplication());
        Deferred<Object> subscribed = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> repository.isSubscribed(rootProductId, NetworkType2.WEB, c));
        SignedInApp.await(subscribed::isCompleted);
        return (Boolean) subscribed.getCompleted();
    }

    private static MyMagazinesData data(MyMagazinesFragment shelf) {
        return shelf.getMagazinesViewModel().getMyLoansRepository().getMagazineSummary().getValue();
    }
}
