package com.calvano.digital.library.mobile.android.catalog2.myloans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.access.EntityAccess;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyLoansBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivityTest;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.common.StackingViewGroup;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * My Loans: a borrowed magazine issue shows in the magazines' row of its magazine, the row with
 * the stack of back-issue covers; a tap on the row opens the magazine's shelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MyLoansFragmentTest {

    @Test(timeout = 120000)
    public void aBorrowedMagazineShowsInItsRow() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            MyMagazinesActivityTest.borrowMagazine("3001");

            Intent intent = new Intent(signedIn.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
            BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
            AtomicReference<View> row = new AtomicReference<>();
            SignedInApp.await(() -> {
                MyLoansFragment loans = myLoans(main);
                RecyclerView list = loans == null || loans.getBinding() == null ? null : ((FragmentMyLoansBinding) loans.getBinding()).loansRecycler;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    if (list.getChildAt(i).findViewById(R.id.productIssueStack) != null) row.set(list.getChildAt(i));
                }
                return row.get() != null;
            });
            assertNotNull("no magazine row in My Loans", row.get());
            assertTrue(row.get().findViewById(R.id.productIssueStack) instanceof StackingViewGroup);
            SignedInApp.await(() -> "Garden Weekly".contentEquals(((TextView) row.get().findViewById(R.id.productTitle)).getText()));
            assertEquals("Garden Weekly", ((TextView) row.get().findViewById(R.id.productTitle)).getText().toString());

            // A tap on the row opens the magazine's shelf.
            while (shadowOf(main).getNextStartedActivity() != null) { } // the screens started so far
            SignedInApp.await(row.get()::hasOnClickListeners);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row takes taps a second after start
            row.get().performClick();
            Intent shelf = shadowOf(main).getNextStartedActivity();
            assertEquals(MyMagazinesActivity.class.getName(), shelf.getComponent().getClassName());
            assertEquals("3001", shelf.getStringExtra("MAGAZINE_ID"));
        } finally {
            signedIn.stop();
        }
    }

    private static MyLoansFragment myLoans(BorrowBoxMainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof MyLoansFragment && child.getView() != null) return (MyLoansFragment) child;
            }
        }
        return null;
    }
}
