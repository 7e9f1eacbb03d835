package app.download.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Loan-expiry reminder: the notification for a loan that ends soon names the title and carries
 * the Renew action, which is sent to the app's notification receiver with the product id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoanNotificationsTest {

    @Test
    public void aLoanEndingSoonIsNotifiedWithARenewAction() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LoanInfo loan = new LoanInfo("L7", "P42", 0L, 0L, null, 1, false, null);
        ProductShort_OLD product = new ProductShort_OLD();
        product.id = "P42";

        LoanNotifications.showLoanExpiresSoonNotification(app, loan, product);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cover is looked up off the main thread before the notification is posted.
        SignedInApp.await(() -> shadowOf(manager).getNotification("com.calvano.digital.library.mobile.android.LOAN_L7".hashCode()) != null);
        Notification notification = shadowOf(manager).getNotification("com.calvano.digital.library.mobile.android.LOAN_L7".hashCode());
        assertNotNull(notification);
        assertEquals(app.getString(2132083338), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(2132083334, (Object) null), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, notification.actions.length);
        assertEquals(app.getString(2132083331), notification.actions[0].title.toString());
        assertEquals("com.calvano.digital.library.mobile.android.player.ACTION_LOAN_RENEW",
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("P42", shadowOf(notification.actions[0].actionIntent).getSavedIntent()
                .getStringExtra("com.calvano.digital.library.mobile.android.player.EXTRA_PRODUCT_ID"));
    }
}
