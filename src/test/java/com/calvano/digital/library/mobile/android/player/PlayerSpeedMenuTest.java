/*
 * Checks that choosing a playback speed from the player's speed menu is stored for the book and
 * shown, including by a player opened again. The test starts a signed-in app, binds the playback
 * service, opens the player for book "2001", clicks the speed button and finds the popup's list by
 * searching the window manager's root views. It then picks an entry and polls the float preference
 * keyed by the book id until it holds the chosen speed. Finally it checks the button text and
 * rebuilds the activity from the same intent. The signed-in app is kept in a field so tearDown can
 * stop it.
 */
package com.calvano.digital.library.mobile.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.account.SyncRepository;
import app.context.AppComponent;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.player.view.PlaybackSpeedView;

import dagger.hilt.android.EntryPointAccessors;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Playback speed on the player screen: the speed chosen from the speed button's menu is stored for the book and shown,
 * also by the player opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PlayerSpeedMenuTest {
    // Stays null if SignedInApp.start() throws, which is why tearDown checks it.
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        if (signedIn != null) signedIn.stop();
    }

    /** The list of the popup menu the window manager shows (the speed button's menu). */
    @SuppressWarnings("unchecked")
    private static ListView shownMenuList() throws Exception {
        // WindowManagerGlobal is a hidden platform class, reached by reflection; getWindowViews
        // gives the root view of each added window.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> roots = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
        // Searching from the last root backwards looks at the most recently added window, the
        // popup, before older windows that might also hold a ListView.
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = find(roots.get(i));
            if (list != null) return list;
        }
        return null;
    }

    // Depth-first search in child order; it returns the first ListView found, or null if the tree
    // has none.
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static float storedSpeed(SyncRepository store) {
        try {
            // runBlocking lets the suspending getFloatPref run on the test thread; the key is the
            // id the player was opened with.
            return (Float) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.getFloatPref("2001", c));
        } catch (InterruptedException e) {
            // Wrapped unchecked because storedSpeed runs inside await's lambda, which cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    @Test(timeout = 120000)
    public void speedChosenFromTheMenuIsStoredForTheBook() throws Exception {
        signedIn = SignedInApp.start();
        AudioPlayerActivityTest.bindPlaybackService();
        AudioPlayerActivity player = AudioPlayerActivityTest.openPlayer("2001");
        PlaybackSpeedView speed = player.findViewById(R.id.playbackSpeedTextView);
        speed.performClick();
        // The popup is shown through posted work, so the main looper must run before the window
        // search can find it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = shownMenuList();
        assertNotNull("the speed menu is not shown", menu);
        // The menu has nine entries, and index 4 below depends on that order.
        assertEquals(9, menu.getAdapter().getCount());
        // 1.5x, the fifth item.
        menu.performItemClick(null, 4, menu.getAdapter().getItemId(4));

        SyncRepository store = (SyncRepository) EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(),
                AppComponent.class).getCacheStore();
        // The speed is stored asynchronously, so the test polls before asserting.
        SignedInApp.await(() -> storedSpeed(store) == 1.5f);
        assertEquals(1.5f, storedSpeed(store), 0.0f);
        // The chosen item's title names its speed, and the speed button shows it.
        assertEquals("1.5x", String.valueOf(((MenuItem) menu.getAdapter().getItem(4)).getTitle()));
        assertEquals("1.5x", speed.getText().toString());

        player.finish();
        // Built from the first player's intent, so the new activity opens the same book and reads
        // the stored speed, which arrives asynchronously.
        AudioPlayerActivity reopened = Robolectric.buildActivity(AudioPlayerActivity.class, player.getIntent()).setup().get();
        PlaybackSpeedView reopenedSpeed = reopened.findViewById(R.id.playbackSpeedTextView);
        SignedInApp.await(() -> "1.5x".contentEquals(reopenedSpeed.getText()));
        assertEquals("1.5x", reopenedSpeed.getText().toString());
    }
}
