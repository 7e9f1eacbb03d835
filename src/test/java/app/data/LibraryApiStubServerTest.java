/*
 * Calls the app's LibraryApi through Retrofit against an in-process LibraryServer listening on the
 * MOCK endpoint's port over TLS, using LocalTrust's trust manager. setUp starts the server and
 * builds an OkHttp client whose interceptor adds the session header whenever sessionToken is set.
 * logIn searches for a library, logs a member in and stores the returned token, which every later
 * call then carries. One test walks a loan from borrowing through download, renewal and return;
 * the other checks a refused PIN, then a second member whose loan request becomes a reservation.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.context.AppContext;
import app.loan.model2.EnumTypeAdapterFactory;

import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.LoanOrReserveRequest;
import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.RenewRequest;
import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryHits;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DownloadableContentLocation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PrintMediaContentInformation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * The app's LibraryApi, built as JwsManager builds it for the MOCK environment, against the
 * stand-in library server started in-process on the MOCK port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class LibraryApiStubServerTest {
    private LibraryServer server;
    private OkHttpClient client;
    private LibraryApi api;
    /**
     * The interceptor reads this field on each request, so changing it between calls switches
     * member, or drops authorisation, without rebuilding the client.
     */
    private String sessionToken;

    @Before
    public void setUp() throws Exception {
        // LoginDetails reads the device's details through the app context.
        AppContext.appContext = RuntimeEnvironment.getApplication();
        // The MOCK endpoint's URL supplies both the port the server binds and Retrofit's base URL.
        ServerUrl mock = (ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK);
        server = new LibraryServer(null);
        server.start(URI.create(mock.url).getPort());
        // The same trust manager goes to the socket factory and to OkHttp's certificate checks, so
        // the local server's certificate is accepted.
        X509TrustManager trust = LocalTrust.trustManager();
        // The session header is what AuthInterceptor adds to every call not marked SkipAuth.
        client = new OkHttpClient.Builder()
                .sslSocketFactory(LocalTrust.socketFactory(trust), trust)
                .addInterceptor(chain -> sessionToken == null ? chain.proceed(chain.request())
                        : chain.proceed(chain.request().newBuilder()
                                .header("X-BorrowBox-Authorization", "Bearer " + sessionToken).build()))
                .build();
        // The EnumTypeAdapterFactory is registered on the Gson used to decode responses.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new EnumTypeAdapterFactory()).create();
        // Retrofit requires a base URL ending in a slash; the interface's paths resolve under
        // /rest/.
        api = new Retrofit.Builder()
                .baseUrl(mock.url + "/rest/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(LibraryApi.class);
    }

    @After
    public void tearDown() {
        // Stopping the server frees the fixed port for the next test.
        server.stop();
    }

    /**
     * Takes the first hit of the library search and logs in card 1000001 with the given PIN; this
     * call itself carries any token already set.
     */
    private void logIn(String pin) throws Exception {
        LibraryHits hits = api.searchLibraries("riverside").execute().body();
        LibraryHits.Hit site = hits.getHits().get(0);
        retrofit2.Response<LoginInformation> login = api.getLogin(
                new LoginDetailsPassword(site.getSiteId(), site.getSiteName(), "1000001", pin, false)).execute();
        // A failed login leaves no token, so later calls go without the header.
        sessionToken = login.isSuccessful() ? login.body().getSessionToken() : null;
    }

    @Test
    public void logsInBorrowsFetchesContentAndReturns() throws Exception {
        logIn("1234");
        assertNotNull(sessionToken);
        MyLoans before = api.getMyLoans().execute().body();
        before.init();
        assertTrue(before.getLoans().isEmpty());

        // Borrowing 1003 must give a live loan of a book whose end is after its start.
        LoanInfo loan = api.loanOrReserve(new LoanOrReserveRequest(LoanOrReserveRequest.Type.LOAN, "1003")).execute().body();
        assertEquals(LoanInfo.LoanStatus.LOANED, loan.getLoanStatus());
        assertEquals(ProductShort_OLD.SelleVex.Book, loan.getSelleVex());
        assertTrue(loan.getEnd().isAfter(loan.getStart()));
        // The library's only copy is out now.
        List<Availability> availability = api.getAvailabilities("1003").execute().body();
        // The product id is passed to init before availability is read.
        availability.get(0).init("1003");
        assertTrue(availability.get(0).isUnavailable());

        PrintMediaContentInformation file = api.getEBookInformation(loan.getId()).execute().body().get(0);
        DownloadableContentLocation location = api.getContentLocation(loan.getId(), file.getFileId(),
                "plain", "none", "1").execute().body();
        // The download goes through the same client, so the TLS trust and session header apply;
        // try-with-resources closes the response body.
        try (Response download = client.newCall(new Request.Builder().url(location.getDownloadUrl()).build()).execute()) {
            byte[] epub = download.body().bytes();
            // The size reported in the file information must match the bytes actually served.
            assertEquals(file.getFilesize(), epub.length);
            // An EPUB is a zip whose first entry is an uncompressed file named mimetype, so its
            // name and content sit next to each other in the first bytes.
            assertTrue(new String(epub, 0, 60, StandardCharsets.US_ASCII).contains("mimetypeapplication/epub+zip"));
        }

        LoanInfo renewed = api.renew(loan.getId(), new RenewRequest(loan)).execute().body();
        assertTrue(renewed.getEnd().isAfter(loan.getEnd()));
        // renewalsLeft is a boxed Integer, so the expected value is boxed too; one renewal uses up
        // one.
        assertEquals(Integer.valueOf(loan.getRenewalsLeft() - 1), renewed.getRenewalsLeft());

        // After the return the loan list is empty again, and the history's first entry is the
        // returned loan.
        assertTrue(api.cancel(loan.getId()).execute().isSuccessful());
        MyLoans after = api.getMyLoans().execute().body();
        after.init();
        assertTrue(after.getLoans().isEmpty());
        assertEquals(loan.getId(), api.getLoanHistory("eBooks", 0, 10).execute().body().get(0).getId());
    }

    @Test
    public void wrongPinIsRefusedAndUnavailableTitleIsReserved() throws Exception {
        logIn("9999");
        assertEquals(null, sessionToken);
        // With no token the request is unauthorised and the server answers 401.
        assertEquals(401, api.getMyLoans().execute().code());

        logIn("1234");
        // Member 1000001 borrows 2002, so the second member's request for it below is expected to
        // come back as a reservation.
        api.loanOrReserve(new LoanOrReserveRequest(LoanOrReserveRequest.Type.LOAN, "2002")).execute();
        // Cleared so the second member's login request carries no header from the first member.
        sessionToken = null;
        LoginInformation other = api.getLogin(new LoginDetailsPassword("2101", "Riverside Public Library", "1000002", "4321", false)).execute().body();
        sessionToken = other.getSessionToken();
        LoanInfo reservation = api.loanOrReserve(new LoanOrReserveRequest(LoanOrReserveRequest.Type.LOAN, "2002")).execute().body();
        assertEquals(LoanInfo.LoanStatus.RESERVED, reservation.getLoanStatus());
        // No audiobook information is served for a reservation.
        assertFalse(api.getAudioBookInformation(reservation.getId()).execute().isSuccessful());
    }
}
