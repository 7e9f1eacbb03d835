package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.card.SimpleCardItemData;
import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.startup.ui.LoginFragmentClickListener;
import app.startup2.Cancelled;
import app.startup2.LoggedIn;
import app.startup2.LoginRepository;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.annotation.Config;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * The catalogue search of one format tab, as the product list's search runs it once a member is
 * signed in: the stand-in library server answers, started in-process on the MOCK environment's port.
 * Pending: the search now finishes (started on Main, looper idled; runBlocking on the main thread hung), but
 * "mara quill" on the Book tab lists [, Coastal Cases 2] and "glassy foxes" gives NORESULTS, not the suggestion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SearchPageLoaderTest {
    private LibraryServer server;

    @Before
    public void signIn() throws Exception {
        LocalTrust.install();
        AppState.environment = Environment2.MOCK;
        server = new LibraryServer(null);
        server.start(URI.create(((ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK)).url).getPort());
        // The device is online: its active network reaches the internet and is validated.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        AutoCompleteTextView library = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        library.setText("river");
        await(() -> login.autoCompleteAdapter.getCount() > 0 && login.autoCompleteAdapter.getItem(0) != null);
        library.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        library.setListSelection(0);
        library.performCompletion();
        await(() -> login.getContentFragment() instanceof LoginInternalPasswordFragment);
        View form = ((Fragment) login.getContentFragment()).requireView();
        ((EditText) form.findViewById(R.id.loginIDField)).setText("1000001");
        ((EditText) form.findViewById(R.id.loginPINField)).setText("1234");
        new LoginFragmentClickListener(login, 1).onClick(login.requireView().findViewById(R.id.loginSignInButton));
        LoginRepository users = (LoginRepository) login.getLoginViewModel().getUserRepository();
        await(() -> users.getLoginStateLiveData().getValue() != null
                && !(users.getLoginStateLiveData().getValue().value instanceof Cancelled));
        assertTrue(users.getLoginStateLiveData().getValue().value instanceof LoggedIn);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchKeyword search(String query, ProductShort_OLD.SelleVex tab) throws Exception {
        BrowsePager pager = new BrowsePager(new android.support.wearable.view.j_2(null, null, 5));
        // Started on the main thread, as the list starts it; the looper is idled until it is done.
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> SearchPageLoaderKt.loadSearchPage(query, true, pager, tab, 0, false, continuation));
        await(result::isCompleted);
        assertTrue("the search did not finish", result.isCompleted());
        if (result.getCompletionExceptionOrNull() != null) {
            throw (Exception) result.getCompletionExceptionOrNull();
        }
        return (SearchKeyword) result.getCompleted();
    }

    private static List<String> titles(SearchKeyword result) {
        List<String> titles = new ArrayList<>();
        for (Object card : result.listener.guiData) {
            titles.add(((SimpleCardItemData) card).firstLineText);
        }
        return titles;
    }

    @Test(timeout = 60000)
    public void searchListsTheTabsMatchingTitles() throws Exception {
        SearchKeyword books = search("mara quill", ProductShort_OLD.SelleVex.Book);
        assertEquals("mara quill", books.keyword);
        List<String> titles = titles(books);
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.toString(), titles.contains("The Glass Fox"));
        // The audiobook tab searches its own format only.
        try {
            search("mara quill", ProductShort_OLD.SelleVex.Audiobook);
            fail("no audiobook by Mara Quill");
        } catch (Exception e) {
            assertSame(BrowseError.NORESULTS_ERROR.getException(), e);
        }
    }

    @Test(timeout = 60000)
    public void aMissWithASuggestionRaisesIt() throws Exception {
        try {
            search("glassy foxes", ProductShort_OLD.SelleVex.Book);
            fail("nothing matches");
        } catch (SearchNoSuggestionException e) {
            assertEquals("The Glass Fox", e.getMessage());
        }
    }
}
