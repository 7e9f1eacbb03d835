/*
 * Checks the chapter translation in the e-book reader. Each test starts a session on Wi-Fi and
 * stops it afterwards. The test borrows title "1003", downloads it, loads the stored record and
 * opens it in EpubActivity. Once the page's WebView exists, it opens the "more" popup and triggers
 * its translation item, then picks the first language in the chooser dialog and confirms. It waits
 * for the language picker to appear in the overlay container. Finally it reads the page that the
 * picker's WebView last loaded and checks for the German chapter text.
 */
package com.calvano.digital.library.mobile.android.readium2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.language.LanguageChooserDialogFragment;
import app.language.LanguagePickerFragment;
import app.reader4.EpubIntents;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import start.SignedInApp;

/**
 * Translate the book: in a downloaded loan, the "more" menu's translation, a language chosen from those the
 * loan offers, fetches the shown chapter's translation from the library server and shows it over the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class EpubTranslationTest {
    // Comes from DownloadServiceTest.startOnWifi and is stopped in tearDown.
    private SignedInApp session;

    @Before
    public void setUp() throws Exception {
        // Unlike a plain SignedInApp.start, this also sets up a validated Wi-Fi network and
        // reports the WebView package before the test runs.
        session = DownloadServiceTest.startOnWifi();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test(timeout = 180000)
    public void theChosenLanguagesTranslationOfTheChapterIsShown() throws Exception {
        // borrow makes the loan call on its own thread and fails the test if no loan comes back
        // within its wait.
        String loanId = DownloadServiceTest.borrow("1003").getId();
        // This returns only once the download service has no active or pending downloads, so the
        // stored record read next reflects the finished download.
        DownloadServiceTest.downloadBook(loanId);
        PrintMedia book = DownloadServiceTest.stored(loanId);
        Intent intent = EpubIntents.createIntent(RuntimeEnvironment.getApplication(), book, null, null, false);
        EpubActivity reader = Robolectric.buildActivity(EpubActivity.class, intent).setup().get();
        SignedInApp.await(() -> reader.pager().getCurrentFragment() != null && reader.pager().getCurrentFragment().getCurrentWebView() != null);

        // The popup is created in response to the click, so the test waits for it before using it.
        shadowOf(reader).clickMenuItem(R.id.more);
        SignedInApp.await(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the translation item, which stands in
        // for tapping that entry.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.translation));
        // The dialog fragment is added through a transaction that runs later, so lookups by tag
        // can return null until it has run.
        SignedInApp.await(() -> reader.getSupportFragmentManager().findFragmentByTag("TAG_LANGUAGES_DIALOG") != null);
        LanguageChooserDialogFragment chooser = (LanguageChooserDialogFragment) reader.getSupportFragmentManager()
                .findFragmentByTag("TAG_LANGUAGES_DIALOG");
        // Deutsch, the first of the loan's languages.
        chooser.getBinding().radioGroupLanguage.check(0);
        ((AlertDialog) chooser.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // instanceof is false while the container is empty, so this also waits for the fragment to
        // be added.
        SignedInApp.await(() -> reader.getSupportFragmentManager().findFragmentById(R.id.externalLinkOverlay) instanceof LanguagePickerFragment);

        LanguagePickerFragment shown = (LanguagePickerFragment) reader.getSupportFragmentManager().findFragmentById(R.id.externalLinkOverlay);
        // Running the main looper's pending tasks lets the picker's WebView load happen before its
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(shown.binding.webView).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            String text = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The URL and the full page text go into the failure message, so a mismatch shows what
            // was actually loaded.
            assertTrue(url + "\n" + text, text.contains("Dies ist Kapitel 1 von 2 von <em>Bread at Home</em>"));
        }
    }
}
