package com.calvano.digital.library.mobile.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import androidx.media3.session.MediaSessionService;

import app.access.EntityAccess;
import app.access.EntitySource;
import app.access.LoanAction;
import app.context.AppComponent;
import app.db.PrintAssetDaoContract;
import app.dispatch2.MyLoansRepository;
import app.loans3.ProductLoanTuple;
import app.result.ApiResult;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;

import dagger.hilt.android.EntryPointAccessors;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Play an audiobook: a borrowed audiobook opened from My Loans as the loans list opens it; the
 * player screen loads the loan's tracks from the library and connects to the playback service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AudioPlayerActivityTest {
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        if (signedIn != null) signedIn.stop();
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Function2<CoroutineScope, Continuation<? super Object>, Object> body) throws InterruptedException {
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
        SignedInApp.await(result::isCompleted);
        assertTrue("the call did not finish", result.isCompleted());
        return (T) result.getCompleted();
    }

    /** Borrows the audiobook as its title page does and opens the player on the loan as the loans list does. */
    static AudioPlayerActivity openPlayer(String productId) throws Exception {
        MyLoansRepository loans = new MyLoansRepository(RuntimeEnvironment.getApplication());
        // The main screen has loaded the loans before the user borrows (a load finishing after the borrow would
        // store the list without the new loan).
        SignedInApp.await(() -> EntityAccess.getInstance().getSingleton(MyLoans.class, EntitySource.LOCAL).entity != null);
        ProductShort_OLD product = call((scope, c) -> loans.fetchProductForId(productId, c));
        AtomicReference<ApiResult> borrowed = new AtomicReference<>();
        EntityAccess.getInstance().startLoanAction(LoanAction.LOAN, product, null, r -> {
            borrowed.set((ApiResult) r);
            return null;
        }, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4 && borrowed.get() == null; i++) SignedInApp.await(() -> borrowed.get() != null);
        assertTrue(borrowed.get().ok);
        List<LoanInfo> myLoans = call((scope, c) -> loans.fetchMyLoans(c));
        ProductLoanTuple loan = MyLoansRepository.matchLoanItem(loans, product, myLoans);
        ProductDetail detail = call((scope, c) -> loans.loadProductDetails(productId, c));
        assertNotNull(detail);
        // The player screen builds the audiobook from what is stored: the loan and its tracks (which the app fetches
        // after the borrow) are stored before it opens.
        PrintAssetDaoContract assets = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class)
                .getLocalStore();
        SignedInApp.await(() -> {
            MyLoans stored = (MyLoans) EntityAccess.getInstance().getSingleton(MyLoans.class, EntitySource.LOCAL).entity;
            return stored != null && stored.getLoans().stream().anyMatch(l -> loan.loanInfo.getId().equals(l.getId()))
                    && !tracks(assets, loan.loanInfo.getId()).isEmpty();
        });

        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
                AudioPlayerActivity.instantiate(RuntimeEnvironment.getApplication(), loan.loanInfo.getId(),
                        loan.product, detail.toAudioPlayerDetail())).setup().get();
        SignedInApp.await(() -> player.getAudioBook() != null && player.mediaControllerHolder.getMediaController() != null);
        return player;
    }

    private static List<?> tracks(PrintAssetDaoContract assets, String loanId) {
        try {
            return (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> assets.getTracksForProduct(loanId, c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The playback service as the system binds it to the player screen's media controller. */
    static PlaybackService bindPlaybackService() {
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class),
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        return service;
    }

    @Test(timeout = 120000)
    public void playerLoadsTheTracksOfTheLoan() throws Exception {
        signedIn = SignedInApp.start();
        bindPlaybackService();
        AudioPlayerActivity player = openPlayer("2001");
        assertNotNull(player.getAudioBook());
        assertEquals(3, player.getAudioBook().getSortedTracks().size());
        // The screen's media controller is connected to the playback service's session.
        assertTrue(player.mediaControllerHolder.getMediaController().isConnected());
    }
}
