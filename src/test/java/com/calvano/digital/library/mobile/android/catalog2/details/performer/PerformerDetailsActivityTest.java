/*
 * Opens an author's page the way a title's author link does: a PerformerClickListener for author
 * 401 starts an intent from the signed-in activity. PerformerDetailsActivity is then built from
 * that intent, and the test waits until the action bar title and the biography header are both
 * filled before asserting their text.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.performer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.listeners.PerformerClickListener;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.PerformerType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/** An author's page, opened as a title's author link opens it: name and biography. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PerformerDetailsActivityTest {
    // A fresh signed-in session is started for each test and stopped after it.
    private SignedInApp session;

    @Before
    public void setUp() throws Exception {
        session = SignedInApp.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test(timeout = 120000)
    public void showsTheAuthorAndTheirBiography() throws Exception {
        // Mara Quill, the first author of the stand-in catalogue.
        new PerformerClickListener(401, PerformerType.AUTHOR).onClick(new View(session.activity));
        // This consumes the intent the listener started, so a later read would not see it again.
        Intent intent = shadowOf(session.activity).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so its views and
        // action bar exist before the wait.
        PerformerDetailsActivity performer = Robolectric.buildActivity(PerformerDetailsActivity.class, intent).setup().get();
        // The title and the header are filled asynchronously, so the wait covers both; it runs
        // four times in a row before the asserts read them.
        for (int i = 0; i < 4; i++) SignedInApp.await(() -> "Mara Quill".contentEquals(performer.getSupportActionBar().getTitle())
                && ((TextView) performer.binding.headerTextView).length() > 0);
        // The action bar title is a CharSequence, so String.valueOf turns it into a String for
        // assertEquals.
        assertEquals("Mara Quill", String.valueOf(performer.getSupportActionBar().getTitle()));
        assertEquals("Mara Quill is known for The Lighthouse Keeper's Ledger, The Glass Fox.",
                ((TextView) performer.binding.headerTextView).getText().toString());
    }
}
