/*
 * Inflates the login layout to get its ConnectivityBar and drives the bar with a hand-built
 * lifecycle. The test then clears the active network in Robolectric's ConnectivityManager shadow
 * and asks NetworkMonitor to re-read connectivity. Idling the main looper delivers the resulting
 * update to the bar, whose visibility and views are then checked.
 */
package com.calvano.digital.library.mobile.android.gui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.network2.NetworkMonitor;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The offline bar (here the login screen's): when the device loses its network, the app's connectivity
 * broadcast reaches the bar, which then shows the offline message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ConnectivityBarTest {

    @Test
    public void losingTheNetworkShowsTheOfflineBar() {
        Context app = RuntimeEnvironment.getApplication();
        // Inflated through a ContextThemeWrapper with AppTheme so the layout's themed attributes
        // resolve.
        View screen = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)).inflate(R.layout.fragment_login, null);
        ConnectivityBar bar = screen.findViewById(R.id.connectivity_bar);
        // A one-element array lets the owner lambda return a registry that is created only
        // afterwards, since the registry needs the owner.
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        // createUnsafe skips the main-thread checks LifecycleRegistry otherwise enforces.
        lifecycle[0] = LifecycleRegistry.createUnsafe(owner);
        // The bar is a lifecycle observer; adding it before RESUMED lets it receive the start and
        // resume events.
        lifecycle[0].addObserver(bar);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);

        // Online, browsing online content: no bar.
        bar.setMode(RefreshMode.BROWSE);
        assertEquals(View.GONE, bar.getVisibility());

        // A null active network reads as no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Makes NetworkMonitor re-read connectivity; idling the looper then runs the updates it
        // posts.
        NetworkMonitor.refreshConnectivity();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(app.getString(2132082959), ((TextView) bar.findViewById(R.id.connectionAvailableText)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.reloadButton).getVisibility());
    }
}
