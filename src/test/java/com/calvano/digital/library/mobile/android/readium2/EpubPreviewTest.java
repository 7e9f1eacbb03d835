/*
 * Checks that an e-book's preview opens in the reader. Before each test a signed-in session
 * starts, a WebView package is reported, and the app config re-reads its version; after each test
 * the session stops. The test opens the title details screen for title "1002" and waits until the
 * preview state is READY. It then clicks the preview button, picks the EpubActivity intent out of
 * the activities the screen started, and builds the reader from it. It checks that the reader is
 * in preview mode and that the page its WebView last loaded has the sample chapter's text.
 */
package com.calvano.digital.library.mobile.android.readium2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import app.catalog2.PreviewButtonState;
import app.catalog2.PreviewState;
import app.config3.AppConfig;
import app.context.AppComponent;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import dagger.hilt.android.EntryPointAccessors;
import com.google.firebase.heartbeatinfo.e_2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import start.SignedInApp;

/**
 * An e-book's preview: the details screen's preview button downloads the sample the library server names for
 * the title (sampleURL), unpacks it and opens it in the EPUB reader as a preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class EpubPreviewTest {
    // Started fresh in setUp and stopped in tearDown, so each test runs in its own signed-in
    // session.
    private SignedInApp session;
    // Null until readerStarted finds the reader's intent, and after that it holds that intent;
    // JUnit creates a new test instance for each test, so each test starts with null.
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        session = SignedInApp.start();
        // The device's WebView is recent enough for the e-book reader; the app reads its version as at start.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // This must come after the shadow package is set, or the app would re-read the version
        // before the WebView package is reported; runBlocking lets this Java code wait for the
        // suspend call to finish.
        AppConfig config = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class).getStateHolder();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> config.updateWebViewVersion(false, c));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test(timeout = 120000)
    public void previewButtonOpensTheEbooksSampleInTheReader() throws Exception {
        Intent intent = e_2.createTitleDetailsIntent(session.activity, "1002", false);
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
        // previewState gives null while the LiveData has no value, so the wait keeps polling until
        // a READY state is posted.
        SignedInApp.await(() -> previewState(details) == PreviewState.READY);

        // The click comes only after READY; the reader intent it leads to is what the next wait
        // looks for.
        details.binding.retryButton.performClick();
        SignedInApp.await(() -> readerStarted(details));
        assertTrue("reader started", opened != null);

        // Robolectric only records a started activity's intent, so the reader has to be built here
        // from that intent.
        EpubActivity reader = Robolectric.buildActivity(EpubActivity.class, opened).setup().get();
        // Both checks are needed because the current fragment can exist before its WebView has
        // been created.
        SignedInApp.await(() -> reader.pager().getCurrentFragment() != null && reader.pager().getCurrentFragment().getCurrentWebView() != null);
        assertTrue(reader.isPreview());
        // The shadow WebView renders nothing, so the page is checked by opening the URL it was
        // last asked to load.
        String url = shadowOf(reader.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("This is chapter 1 of 2 of <em>Orchard Street</em>"));
        }
    }

    /** Whether the screen has started the reader (the start-up's screens come before it); its intent in opened. */
    private boolean readerStarted(TitleDetailsActivity details) {
        // Each getNextStartedActivity call removes one intent from the queue, so intents that are
        // not the reader's are dropped. The loop stops once opened is set or the queue is empty.
        // Because the test polls this method, intents started later are seen on a later call.
        for (Intent started; opened == null && (started = shadowOf(details).getNextStartedActivity()) != null; ) {
            if (EpubActivity.class.getName().equals(started.getComponent().getClassName())) opened = started;
        }
        return opened != null;
    }

    // Gives null while the preview LiveData has no value yet; otherwise it gives the preview state
    // of the posted button state.
    private static PreviewState previewState(TitleDetailsActivity details) {
        PreviewButtonState state = (PreviewButtonState) details.previewViewModel().getPreviewLiveData().getValue();
        return state == null ? null : state.previewState;
    }
}
