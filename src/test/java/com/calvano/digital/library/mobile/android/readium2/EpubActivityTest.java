package com.calvano.digital.library.mobile.android.readium2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.ContentFiles.mimetype;
import static stubs.server.ContentFiles.put;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.media3.common.MediaItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.catalog.ResultDispatcher;
import app.config3.AppState;
import app.content.ExternalResourceFragment;
import app.config3.Environment2;
import app.download.PdfDownloadTask;
import app.json.TaskContext;
import app.language.LanguageChooserDialogFragment;
import app.pager.R2FXLPageFragment;
import app.reader4.EpubIntents;
import app.reader4.TextSelectionDialog;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.google.gson.Gson;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.NavigationViewModel;
import app.flow.ProgressRepositoryImpl;
import app.epub.FloatProperty;
import app.reader3.RichText;
import app.request.ReaderCounterModel;
import com.google.android.gms.dynamite.g_2;
import app.navigation3.ReaderTheme;
import app.settings.model.ReaderSettingsModel;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import com.calvano.digital.library.mobile.android.readium2.views.ThemeButton;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipOutputStream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

import host.ShadowRealTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import start.SignedInApp;

/**
 * Read a downloaded EPUB loan (the reader opened with the intent the cover screen builds, on the book the download
 * step unpacked), its tools (contents, bookmarks, search, appearance) and the reading position saved on leaving.
 * The page web views render nothing on the host: the tests look at the reader's state and at what its local server
 * serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class EpubActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A loaned e-book, downloaded as a zip into the test's folder and unpacked by the app's post-download task. */
    private PrintMedia downloadedBook() throws Exception {
        return downloadedBook(epub(""));
    }

    private PrintMedia downloadedBook(byte[] epub, String... translations) throws Exception {
        AppState.environment = Environment2.MOCK;
        PrintMedia book = new PrintMedia("L1", "F1", "P1", true, 900L, "", "", new String[0],
                ProductShort_OLD.SelleVex.Book, "A Tiny Book", "An Author", ReadableType.EPUB, null, true, translations);
        book.setFilePathPrefix(folder.getRoot().getPath());
        book.getDownloadTempFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(book.getDownloadTempFile())) {
            out.write(epub);
        }
        ProductShort_OLD product = new Gson().fromJson(
                "{\"id\":\"P1\",\"title\":\"A Tiny Book\",\"format\":\"EPUB\",\"selleVex\":\"Book\"}", ProductShort_OLD.class);
        PdfDownloadTask task = new PdfDownloadTask(new EBookDownloadData(book, product), new ResultDispatcher(this, -1));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> task.writeDb(new TaskContext(), continuation));
        return book;
    }

    private org.robolectric.android.controller.ActivityController<EpubActivity> controller;

    private EpubActivity openReader(PrintMedia book) throws InterruptedException {
        return openReader(book, null);
    }

    private EpubActivity openReader(PrintMedia book, Progress progress) throws InterruptedException {
        Intent intent = EpubIntents.createIntent(RuntimeEnvironment.getApplication(), book, null, progress, false);
        controller = Robolectric.buildActivity(EpubActivity.class, intent).setup();
        EpubActivity activity = controller.get();
        // Set up once the first page is in and the book's settings are loaded.
        await(() -> activity.pager().getCurrentFragment() != null && activity.pager().getCurrentFragment().getCurrentWebView() != null
                && activity.userSettings != null && activity.userSettings.hasUserProperties());
        return activity;
    }

    @Test(timeout = 60000)
    public void opensTheDownloadedBookAtItsFirstChapter() throws Exception {
        EpubActivity reader = openReader(downloadedBook());

        assertEquals("A Tiny Book", reader.session().getPublication().getMetadata().title());
        assertEquals(2, reader.session().getPublication().getReadingOrder().size());
        // The first chapter's page loads from the reader's local server, which serves the unpacked file.
        String url = shadowOf(reader.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/OEBPS/chapter1.xhtml"));
        assertTrue(read(url), read(url).contains("Once upon a time"));
    }

    /**
     * Contents: the drawer's contents rows are the book's chapters, each titled as the book's contents page names it;
     * choosing one turns the reader to it.
     */
    @Test(timeout = 60000)
    public void contentsListTheChaptersAndJumpToOne() throws Exception {
        EpubActivity reader = openReader(downloadedBook());
        ListNavigationView contents = reader.binding.listNavigationView;

        reader.findViewById(R.id.listOptions).performClick();
        RecyclerView list = contents.binding.list;
        await(() -> shownRowTitles(list).size() == 2);
        assertEquals(List.of("The Start", "The End"), shownRowTitles(list));

        View theEnd = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView headline = list.getChildAt(i).findViewById(R.id.headline);
            if (headline != null && "The End".contentEquals(headline.getText())) theEnd = list.getChildAt(i);
        }
        theEnd.performClick();
        await(() -> reader.pager().getCurrentItem() == 1);

        assertEquals(1, reader.pager().getCurrentItem());
        String url = shadowOf(reader.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/OEBPS/chapter2.xhtml"));
    }

    /** Contents: with the book's chapters counted (3 pages and 4), each row shows the page its chapter starts on. */
    @Test(timeout = 60000)
    public void contentsShowThePageEachChapterStartsOn() throws Exception {
        EpubActivity reader = openReader(downloadedBook());
        // Stored as the page counter stores the count of the shown configuration.
        R2CountingWebView.CountingResults counted = new R2CountingWebView.CountingResults(g_2.readerConfigurationHash());
        counted.getPagesByIndex().put(0, 3);
        counted.getPagesByIndex().put(1, 4);
        call((scope, c) -> reader.getViewModel().getReaderRepository().saveCounts(
                new ReaderCounterModel("P1", counted.getFingerprint(), 7, counted, null, true), c));

        reader.findViewById(R.id.listOptions).performClick();
        RecyclerView list = reader.binding.listNavigationView.binding.list;
        await(() -> "4".equals(rowText(list, 1, R.id.pagenumber)));
        assertEquals("1", rowText(list, 0, R.id.pagenumber));
        assertEquals("4", rowText(list, 1, R.id.pagenumber));
    }

    /** The titles of the contents rows laid out on screen (shown and of some height), a frame let through first. */
    private static List<String> shownRowTitles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView headline = row.findViewById(R.id.headline);
            if (headline != null && row.getVisibility() == View.VISIBLE && row.getHeight() > 0) {
                titles.add(String.valueOf(headline.getText()));
            }
        }
        return titles;
    }

    /** The row laid out on screen whose view of that id reads the text (a frame let through first), or null. */
    private static View shownRow(RecyclerView list, int id, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView view = row.findViewById(id);
            if (view != null && text.contentEquals(view.getText())
                    && row.getVisibility() == View.VISIBLE && row.getHeight() > 0) return row;
        }
        return null;
    }

    /** The text of a list row's view as laid out on screen (a frame let through first), or null while it isn't. */
    private static String rowText(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView text = row == null ? null : row.itemView.findViewById(id);
        return text == null ? null : String.valueOf(text.getText());
    }

    /**
     * Bookmarks: the toolbar's bookmark button adds one at the shown page, whose row in the drawer's bookmarks shows
     * its text and turns back to it; pressed again, the button removes it.
     */
    @Test(timeout = 60000)
    public void theBookmarkButtonAddsAndRemovesABookmark() throws Exception {
        EpubActivity reader = openReader(downloadedBook());

        shadowOf(reader).clickMenuItem(R.id.bookmark);
        answerPageText(reader);
        await(() -> bookmarks(reader).size() == 1);
        List<Bookmark> added = bookmarks(reader);
        assertEquals(1, added.size());
        assertEquals("P1", added.get(0).getProductId());

        // Away to the second chapter through the contents, back through the bookmark's row.
        RecyclerView list = reader.binding.listNavigationView.binding.list;
        reader.findViewById(R.id.listOptions).performClick();
        await(() -> shownRow(list, R.id.headline, "The End") != null);
        shownRow(list, R.id.headline, "The End").performClick();
        await(() -> reader.pager().getCurrentItem() == 1);
        reader.findViewById(R.id.listOptions).performClick();
        reader.binding.listNavigationView.binding.tabLayout.getTabAt(1).view.performClick();
        String snippet = added.get(0).getSnippet();
        assertTrue(snippet, snippet.contains("Once upon a time"));
        await(() -> shownRow(list, R.id.title, snippet) != null);
        shownRow(list, R.id.title, snippet).performClick();
        await(() -> reader.pager().getCurrentItem() == 0);
        assertEquals(0, reader.pager().getCurrentItem());

        shadowOf(reader).clickMenuItem(R.id.bookmark);
        answerPageText(reader);
        await(() -> bookmarks(reader).isEmpty());
        assertTrue(bookmarks(reader).isEmpty());
    }

    /** Search in the book: a word of the second chapter finds a hit there; chosen, the hit is shown marked on its page. */
    @Test(timeout = 60000)
    public void searchFindsAWordInTheSecondChapter() throws Exception {
        EpubActivity reader = openReader(downloadedBook());

        ((SearchView) reader.getSearchMenuItem().getActionView()).setQuery("lantern", true);
        await(() -> !reader.getSearchResults().locators.isEmpty());

        RichText hit = null;
        for (Object row : reader.getSearchResults().locators) {
            if (row instanceof RichText) hit = (RichText) row;
        }
        assertTrue(String.valueOf(reader.getSearchResults().locators), hit != null);
        assertEquals("/OEBPS/chapter2.xhtml", hit.text);
        // On screen: the chapter's heading row, then the hit's row quoting the found word.
        RecyclerView list = reader.binding.searchResults;
        int at = reader.getSearchResults().locators.indexOf(hit);
        await(() -> rowText(list, at, R.id.text) != null);
        assertEquals("The End", rowText(list, at - 1, R.id.chapter));
        assertTrue(rowText(list, at, R.id.text), rowText(list, at, R.id.text).contains("lantern"));

        // The hit chosen, its chapter opens, and its page, once its script reports it laid out, marks the hit.
        reader.onResultClicked(reader.getSearchResults().locators.indexOf(hit));
        await(() -> reader.pager().getCurrentItem() == 1);
        R2WebView page = reader.pager().getCurrentFragment().getCurrentWebView();
        page.pageLoadedJS("c2", "360", "1");
        await(page::getNavigationReady);
        page.pagePrepared("c2", "360", "1", "1", "1");
        await(() -> String.valueOf(shadowOf((WebView) page).getLastEvaluatedJavascript()).startsWith("highlightSearchResults("));
        String script = shadowOf((WebView) page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("highlightSearchResults(") && script.contains("\\\"length\\\":\\\"7\\\""));

        // A one-letter query shows the message row; a word in no chapter shows no row.
        SearchView search = (SearchView) reader.getSearchMenuItem().getActionView();
        search.setQuery("l", true);
        String message = reader.getString(R.string.text_search_query_listener_0321);
        await(() -> message.equals(rowText(list, 0, R.id.chapter)));
        assertEquals(message, rowText(list, 0, R.id.chapter));
        search.setQuery("zebra", true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        await(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
    }

    /** Reopened with the place saved on leaving (as the cover screen hands it in), the reader goes back to its chapter. */
    @Test(timeout = 60000)
    public void reopeningGoesBackToTheSavedChapter() throws Exception {
        PrintMedia book = downloadedBook();
        EpubActivity reader = openReader(book);
        NavigationViewModel rows = reader.binding.listNavigationView.getDatasource();
        await(() -> rows.tocItems.getValue().size() == 2);
        reader.binding.listNavigationView.showTOC();
        reader.binding.listNavigationView.getAdapter().getListener().onModelAction(1, rows.tocItems.getValue().get(1), null);
        await(() -> reader.pager().getCurrentItem() == 1 && reader.pager().getCurrentFragment().getCurrentWebView() != null);
        // The page reports how far through the chapter it is shown, as its script does.
        reader.pager().getCurrentFragment().getCurrentWebView().setProgression(0.5);
        reader.onBackPressed();
        controller.pause();
        await(() -> progress(reader) != null && progress(reader).getMajorPosition().endsWith("chapter2.xhtml"));
        Progress saved = progress(reader);

        EpubActivity again = openReader(book, saved);
        await(() -> again.pager().getCurrentItem() == 1);
        assertEquals(1, again.pager().getCurrentItem());
        String url = shadowOf(again.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/OEBPS/chapter2.xhtml"));
    }

    /**
     * Appearance: the style popup's font buttons, larger twice and smaller once, store a larger font for the book, and
     * the book opens with it again.
     */
    @Test(timeout = 60000)
    @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.Spec.class})
    public void aLargerFontIsStoredAndTheBookOpensWithIt() throws Exception {
        PrintMedia book = downloadedBook();
        EpubActivity reader = openReader(book);
        float before = ((FloatProperty) reader.userSettings.userProperties.getByRef("fontSize")).value;
        reader.bottomController().getBinding().styleOptions.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        float larger = tapFontButton(popup, R.id.font_increase);
        float largest = tapFontButton(popup, R.id.font_increase);
        assertTrue(before + " < " + larger + " < " + largest, before < larger && larger < largest);
        assertEquals(larger, tapFontButton(popup, R.id.font_decrease), 0f);

        reader.finish();
        EpubActivity again = openReader(book);
        assertEquals(storedFontSize(), ((FloatProperty) again.userSettings.userProperties.getByRef("fontSize")).value, 0f);
    }

    /** Appearance popup: the night theme chosen in the style button's popup becomes the book's stored appearance. */
    @Test(timeout = 60000)
    @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.Spec.class})
    public void theNightThemeChosenInTheStylePopupIsStored() throws Exception {
        EpubActivity reader = openReader(downloadedBook());

        reader.bottomController().getBinding().styleOptions.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup themes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.theme_group);
        ThemeButton night = null;
        for (int i = 0; i < themes.getChildCount(); i++) {
            if (((ThemeButton) themes.getChildAt(i)).getTheme() == ReaderTheme.NIGHT) night = (ThemeButton) themes.getChildAt(i);
        }
        night.findViewById(R.id.imageView).performClick();
        // The reader takes the theme once it is stored.
        await(() -> "readium-night-on".equals(storedAppearance()) && "readium-night-on".equals(EpubActivity.currentEpubTheme));

        assertEquals("readium-night-on", storedAppearance());
        assertEquals("readium-night-on", EpubActivity.currentEpubTheme);
    }

    /**
     * Appearance popup: two columns chosen in the style button's popup are stored for the book and set on the shown
     * page.
     */
    @Test(timeout = 60000)
    @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.Spec.class})
    public void twoColumnsChosenInTheStylePopupAreStoredAndSetOnThePage() throws Exception {
        EpubActivity reader = openReader(downloadedBook());

        reader.bottomController().getBinding().styleOptions.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.columns_group).getVisibility());
        popup.findViewById(R.id.columns_two).performClick();
        ShadowWebView page = shadowOf((WebView) reader.pager().getCurrentFragment().getCurrentWebView());
        await(() -> "2".equals(storedColumns()) && String.valueOf(page.getLastEvaluatedJavascript()).contains("colCount"));

        assertEquals("2", storedColumns());
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("setProperty(") && script.endsWith("\"--USER__colCount\", \"2\");"));
    }

    private static String storedColumns() {
        ReaderSettingsModel stored = call((scope, c) -> UserSettings.loader.loadSettings(false, false, "P1", ProductShort_OLD.Format.ePub, c));
        return stored == null ? null : stored.colCount;
    }

    /**
     * Turning pages: at a chapter's last page, a turn to the right (the page's script reports the tap) opens the next
     * chapter, and a turn to the left at its first page goes back.
     */
    @Test(timeout = 60000)
    public void turningThePageAtAChaptersEndOpensTheNextChapterAndBack() throws Exception {
        EpubActivity reader = openReader(downloadedBook());
        await(() -> reader.pager().getNextFragment() != null && reader.pager().getNextFragment().getCurrentWebView() != null);
        R2WebView first = reader.pager().getCurrentFragment().getCurrentWebView();
        R2WebView second = reader.pager().getNextFragment().getCurrentWebView();
        // Both chapters laid out as one page each, as their scripts report.
        first.pageLoadedJS("c1", "360", "1");
        second.pageLoadedJS("c2", "360", "1");
        await(() -> first.getNavigationReady() && second.getNavigationReady());

        first.scrollRight();
        await(() -> reader.pager().getCurrentItem() == 1);
        assertEquals(1, reader.pager().getCurrentItem());
        String url = shadowOf(reader.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/OEBPS/chapter2.xhtml"));

        second.scrollLeft();
        await(() -> reader.pager().getCurrentItem() == 0);
        assertEquals(0, reader.pager().getCurrentItem());
    }

    private static String storedAppearance() {
        ReaderSettingsModel stored = call((scope, c) -> UserSettings.loader.loadSettings(false, false, "P1", ProductShort_OLD.Format.ePub, c));
        return stored == null ? null : stored.appearance;
    }

    /** Text selection: words selected on the page with a pressed button open the selection sheet, quoting them. */
    @Test(timeout = 60000)
    public void aSelectionOnThePageOpensTheSelectionSheet() throws Exception {
        EpubActivity reader = openReader(downloadedBook());
        selectWithPressedButton(reader);

        assertEquals("\"upon a time\"", shownSelection(reader));
    }

    /** Selects "upon a time" on the laid-out page with a pressed button, and waits for the selection sheet. */
    private static void selectWithPressedButton(EpubActivity reader) throws InterruptedException {
        R2WebView page = reader.pager().getCurrentFragment().getCurrentWebView();
        page.pageLoadedJS("c1", "360", "1"); // as the page's script reports the laid-out page
        await(page::getNavigationReady);

        page.onSelectedTextChanged("upon a time"); // and the selection made
        page.dispatchTouchEvent(mouse(MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_PRIMARY));
        page.dispatchTouchEvent(mouse(MotionEvent.ACTION_MOVE, MotionEvent.BUTTON_PRIMARY));
        page.dispatchTouchEvent(mouse(MotionEvent.ACTION_UP, 0));
        await(() -> reader.getSupportFragmentManager().findFragmentByTag("TextSelectionDialog") != null);
    }

    /** The text the reader's selection sheet quotes. */
    private static String shownSelection(EpubActivity reader) {
        TextSelectionDialog sheet = (TextSelectionDialog) reader.getSupportFragmentManager().findFragmentByTag("TextSelectionDialog");
        return ((TextView) sheet.requireView().findViewById(R.id.selectedTextView)).getText().toString();
    }

    /** Text selection: the sheet showing when the device is turned (the reader made again) is shown again, quoting the words. */
    @Test(timeout = 60000)
    public void theSelectionSheetIsShownAgainWhenTheDeviceIsTurned() throws Exception {
        selectWithPressedButton(openReader(downloadedBook()));

        EpubActivity turned = controller.recreate().get();
        await(() -> turned.getSupportFragmentManager().findFragmentByTag("TextSelectionDialog") != null);
        assertEquals("\"upon a time\"", shownSelection(turned));
    }

    private static MotionEvent mouse(int action, int buttons) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 200;
        at.y = 200;
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {at}, 0, buttons, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    /** Links: a web link tapped in the book opens over the reader, in the page for external resources. */
    @Test(timeout = 60000)
    public void aWebLinkInTheBookOpensOverTheReader() throws Exception {
        EpubActivity reader = openReader(downloadedBook());
        // The device is online (a validated network), as links to the web open only then.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        // The page's script hands over the tapped element.
        reader.pager().getCurrentFragment().getCurrentWebView().handleClick("<a href=\"https://example.org/map\">the map</a>");
        await(() -> reader.getSupportFragmentManager().findFragmentById(R.id.externalLinkOverlay) != null);

        ExternalResourceFragment shown = (ExternalResourceFragment) reader.getSupportFragmentManager().findFragmentById(R.id.externalLinkOverlay);
        assertEquals("https://example.org/map", shadowOf((WebView) shown.root.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Fixed layout: a book of fixed pages is shown page by page, each in a fixed-layout page of the pager. */
    @Test(timeout = 60000)
    public void aFixedLayoutBookOpensInFixedLayoutPages() throws Exception {
        PrintMedia book = downloadedBook(epub("<meta property=\"rendition:layout\">pre-paginated</meta>"));
        EpubActivity reader = openReader(book);

        assertTrue(String.valueOf(reader.pager().getCurrentFragment()), reader.pager().getCurrentFragment() instanceof R2FXLPageFragment);
        String url = shadowOf(reader.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/OEBPS/chapter1.xhtml"));
    }

    /** Language picker: the "more" menu offers translation for a loan with translations; its chooser lists their languages. */
    @Test(timeout = 60000)
    public void translationOffersTheLoansLanguagesToChooseFrom() throws Exception {
        EpubActivity reader = openReader(downloadedBook(epub(""), "de", "fr"));

        shadowOf(reader).clickMenuItem(R.id.more);
        await(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(more.getMenu().findItem(R.id.translation).isVisible());
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.translation));
        await(() -> reader.getSupportFragmentManager().findFragmentByTag("TAG_LANGUAGES_DIALOG") != null);

        RadioGroup languages = ((LanguageChooserDialogFragment) reader.getSupportFragmentManager()
                .findFragmentByTag("TAG_LANGUAGES_DIALOG")).getBinding().radioGroupLanguage;
        assertEquals(2, languages.getChildCount());
        assertTrue(((RadioButton) languages.getChildAt(0)).getText().toString().startsWith("Deutsch"));
        assertTrue(((RadioButton) languages.getChildAt(1)).getText().toString().startsWith("Français"));
    }

    /** Read-aloud: a fixed-layout book with a media overlay gets its page's clips queued, one clip per stretch of audio. */
    @Test(timeout = 60000)
    public void aFixedLayoutPageWithAMediaOverlayIsQueuedForReadingAloud() throws Exception {
        PrintMedia book = downloadedBook(epub("<meta property=\"rendition:layout\">pre-paginated</meta>",
                "<smil xmlns=\"http://www.w3.org/ns/SMIL\" version=\"3.0\"><body>"
                        + "<par id=\"p1\"><text src=\"chapter1.xhtml#t1\"/><audio src=\"chapter1.mp3\" clipBegin=\"0s\" clipEnd=\"1.5s\"/></par>"
                        + "<par id=\"p2\"><text src=\"chapter1.xhtml#t2\"/><audio src=\"chapter1.mp3\" clipBegin=\"1.5s\" clipEnd=\"3s\"/></par>"
                        + "</body></smil>"));
        EpubActivity reader = openReader(book);
        await(() -> reader.hasMediaPlayer() && !reader.mediaOverlayPlayer.playlist.isEmpty());

        // Half a second of silence, then both sentences as one clip of the chapter's audio.
        List<MediaItem> queue = reader.mediaOverlayPlayer.playlist;
        assertEquals(2, queue.size());
        assertEquals(0L, queue.get(1).clippingConfiguration.startPositionMs);
        assertEquals(3000L, queue.get(1).clippingConfiguration.endPositionMs);
        assertTrue(String.valueOf(queue.get(1).localConfiguration.uri), queue.get(1).localConfiguration.uri.toString().endsWith("/OEBPS/chapter1.mp3"));
    }

    /** Footnotes: a note reference tapped in the book shows the note, fetched from its chapter, in a popup over the page. */
    @Test(timeout = 60000)
    public void aNoteReferenceShowsTheNoteInAPopup() throws Exception {
        EpubActivity reader = openReader(downloadedBook());

        reader.pager().getCurrentFragment().getCurrentWebView()
                .handleClick("<a epub:type=\"noteref\" href=\"chapter2.xhtml#n1\">1</a>");

        assertEquals("A note on the end.", shownNote());
    }

    /** Waits for the footnote popup and returns the note it shows. */
    private static String shownNote() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        TextView note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.footnote);
        return note.getText().toString().trim();
    }

    /** Footnotes: the page's script hands the tap over on its own thread, and the note still shows in a popup. */
    @Test(timeout = 60000)
    public void aNoteReferenceTappedFromThePagesScriptShowsTheNote() throws Exception {
        R2WebView page = openReader(downloadedBook()).pager().getCurrentFragment().getCurrentWebView();

        Executors.newSingleThreadExecutor().submit(() -> {
            page.handleClick("<a epub:type=\"noteref\" href=\"chapter2.xhtml#n1\">1</a>");
            return null;
        }).get();

        assertEquals("A note on the end.", shownNote());
    }

    /** Taps a font size button and returns the font size stored once the change is applied. */
    private static float tapFontButton(ViewGroup popup, int button) throws InterruptedException {
        float stored = storedFontSize();
        popup.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> storedFontSize() != stored);
        return storedFontSize();
    }

    private static float storedFontSize() {
        ReaderSettingsModel stored = call((scope, c) -> UserSettings.loader.loadSettings(false, false, "P1", ProductShort_OLD.Format.ePub, c));
        return stored == null ? 0f : stored.fontSize;
    }

    /** Leaving the reader saves the place reached as the book's reading progress, and schedules its sync. */
    @Test(timeout = 60000)
    public void leavingTheReaderSavesThePosition() throws Exception {
        EpubActivity reader = openReader(downloadedBook());
        // The page reports how far through the chapter it is shown, as its script does on a page turn.
        reader.pager().getCurrentFragment().getCurrentWebView().setProgression(0.5);

        reader.onBackPressed();
        controller.pause(); // as the finishing reader is paused
        await(() -> progress(reader) != null);

        Progress saved = progress(reader);
        assertTrue(String.valueOf(saved), saved != null && saved.getMajorPosition().endsWith("chapter1.xhtml"));
        assertEquals(0.5, saved.getMinorPosition(), 0.0);
        // and its sync with the library is scheduled (ProgressSyncTaskTest: what the sync sends).
        await(() -> !syncsScheduled().isEmpty());
        assertEquals(1, syncsScheduled().size());
    }

    /** The book's syncs waiting to run (WorkManager outlives a test: an earlier test's sync is cancelled by the new one). */
    private static List<androidx.work.WorkInfo> syncsScheduled() {
        try {
            return androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("sync/progress/P1").get()
                    .stream().filter(work -> !work.getState().isFinished()).collect(java.util.stream.Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The page's script answers the reader's request for the text shown (the bookmark's snippet). */
    private static void answerPageText(EpubActivity reader) throws InterruptedException {
        ShadowWebView page = shadowOf((WebView) reader.pager().getCurrentFragment().getCurrentWebView());
        await(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("getPageTextSnippet"));
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Once upon a time\"");
    }

    private static List<Bookmark> bookmarks(EpubActivity reader) {
        return call((scope, c) -> FlowKt.first(reader.bookmarkRepository.getBookmarksFlow("P1", ProductShort_OLD.Format.ePub), c));
    }

    private static Progress progress(EpubActivity reader) {
        return call((scope, c) -> ((ProgressRepositoryImpl) reader.progressStore).getProgressByProductId("P1", c));
    }

    private static <T> T call(kotlin.jvm.functions.Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting background work answer, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        SignedInApp.await(done);
    }

    private static String read(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Two chapters and a contents page, zipped as an EPUB 3 (mimetype first and stored). */
    static byte[] epub(String moreMetadata) throws IOException {
        return epub(moreMetadata, null);
    }

    /** With a media overlay, the first chapter is read aloud from chapter1.mp3 as the given SMIL text says. */
    static byte[] epub(String moreMetadata, String overlay) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            mimetype(zip);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile "
                    + "full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "version=\"3.0\" unique-identifier=\"uid\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:identifier id=\"uid\">urn:test:P1</dc:identifier><dc:title>A Tiny Book</dc:title>"
                    + "<dc:language>en</dc:language>" + moreMetadata + "</metadata><manifest>"
                    + "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                    + "<item id=\"c1\" href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\""
                    + (overlay == null ? "/>" : " media-overlay=\"s1\"/><item id=\"s1\" href=\"chapter1.smil\" "
                    + "media-type=\"application/smil+xml\"/><item id=\"a1\" href=\"chapter1.mp3\" media-type=\"audio/mpeg\"/>")
                    + "<item id=\"c2\" href=\"chapter2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "</manifest><spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
            put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\" "
                    + "xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>Contents</title></head><body>"
                    + "<nav epub:type=\"toc\"><ol><li><a href=\"chapter1.xhtml\">The Start</a></li>"
                    + "<li><a href=\"chapter2.xhtml\">The End</a></li></ol></nav></body></html>");
            put(zip, "OEBPS/chapter1.xhtml", chapter("The Start", "Once upon a time a reader opened a book."));
            put(zip, "OEBPS/chapter2.xhtml", chapter("The End", "And the lantern went out at last.</p><aside id=\"n1\">A note on the end.</aside><p>"));
            if (overlay != null) {
                put(zip, "OEBPS/chapter1.smil", overlay);
                put(zip, "OEBPS/chapter1.mp3", "ID3");
            }
        }
        return bytes.toByteArray();
    }

    private static String chapter(String title, String text) {
        return "<?xml version=\"1.0\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }
}
