package com.calvano.digital.library.mobile.android.catalog2.magazines;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.loans3.MyMagazinesData;
import app.loans3.ProductLoanTuple;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * My magazines shelf: a magazine's screen shows its latest issue and the back issues the library
 * server lists for it (product/{id}/issues/ids), newest first.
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

    private static MyMagazinesData data(MyMagazinesFragment shelf) {
        return shelf.getMagazinesViewModel().getMyLoansRepository().getMagazineSummary().getValue();
    }
}
