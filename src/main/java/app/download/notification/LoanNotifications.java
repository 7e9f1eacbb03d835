/*
 * Builds loan reminder notifications on the LOAN_EXPIRES_SOON channel: an expiring-soon notice
 * with a renew action, a loan-due notice, and a silent group summary. Both per-loan notices use
 * the channel id as their group key, which the summary also uses, and both get an id from the hash
 * of a tag built from the loan id. Their builders are handed, with id and channel, to notifier
 * objects run in coroutines on the main dispatcher. The summary is posted directly through the
 * lazily created NotificationController.
 */
package app.download.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.notification.NotificationActionReceiver;
import kotlin.jvm.internal.Intrinsics;


import app.notification.NotificationChannelType;
import app.notification.NotificationController;
import app.notification.NotificationHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class LoanNotifications {

    /**
     * Created by the PRIMARY initializer on the first getValue call and then reused; kotlin.Lazy's
     * default mode gives concurrent first callers the same instance.
     */
    public static final kotlin.Lazy managerDelegate = kotlin.LazyKt.lazy(ServiceProvider.PRIMARY);

    public static final NotificationController getManager() {
        return (NotificationController) managerDelegate.getValue();
    }

    /**
     * productShort is null-checked; context and loanInfo are used directly, so they must also be
     * non-null.
     */
    public static final void showLoanExpiresSoonNotification(Context context, LoanInfo loanInfo, ProductShort_OLD productShort) {
        Intrinsics.checkNotNullParameter(productShort, "productShort");

        NotificationChannelType LOAN_EXPIRES_SOON = NotificationChannelType.LOAN_EXPIRES_SOON;

        String loanId = loanInfo.getId();
        String productId = productShort.id;
        String title = productShort.getTitle();
        ProductShort_OLD.SelleVex selleVex = productShort.getSelleVex();
        String msgTitleResID;

        // Audiobooks get their own message string and every other kind gets the second one; both
        // are formatted with the product title.
        if (selleVex == ProductShort_OLD.SelleVex.Audiobook) {
            msgTitleResID = context.getString(2132083333, title);
        } else {
            msgTitleResID = context.getString(2132083334, title);
        }
        Intrinsics.checkNotNullExpressionValue(msgTitleResID, "getString(...)");

        String msgTitle = context.getString(2132083338);
        Intrinsics.checkNotNullExpressionValue(msgTitle, "getString(...)");
        // Same tag format as in showLoanDueNotification, so both notices for one loan get the same
        // id from tag.hashCode().
        String tag = "com.calvano.digital.library.mobile.android.LOAN_" + loanId;

        NotificationCompat.Builder builder = NotificationHelper.buildBigTextNotification(context,
                LOAN_EXPIRES_SOON,
                msgTitle,
                msgTitleResID,
                NotificationHelper.createOpenAppIntent(context));

        // Grouping under the channel id places this notice under the summary from
        // showGroupSummary; only-alert-once keeps sound and vibration from repeating when a
        // notification with the same id is updated.
        builder.setGroup(LOAN_EXPIRES_SOON.getChannelId());
        builder.setOnlyAlertOnce(true);
        NotificationController manager = getManager();

        int notifyId = tag.hashCode();
        String string = context.getString(2132083331);

        // Throws NullPointerException if the product has no id, because the renew action needs it.
        Intrinsics.checkNotNull(productId);
        // The renew broadcast carries the product id and this notification's id as extras, and
        // setPackage limits delivery to this app's package.
        Intent action = new Intent(context, NotificationActionReceiver.class);
        action.setAction("com.calvano.digital.library.mobile.android.player.ACTION_LOAN_RENEW");
        action.putExtra("com.calvano.digital.library.mobile.android.player.EXTRA_PRODUCT_ID", productId);
        action.putExtra("com.calvano.digital.library.mobile.android.player.EXTRA_NOTIFICATION_ID", notifyId);
        action.setPackage(context.getPackageName());

        int flags = app.login.DefaultResults.pendingIntentFlags();

        PendingIntent actionIntent = PendingIntent.getBroadcast(context, action.hashCode(), action, flags);

        Intrinsics.checkNotNullExpressionValue(actionIntent, "getBroadcast(...)");
        NotificationCompat.Action notificationAction = new NotificationCompat.Action(null, string, actionIntent);

        builder.addAction(notificationAction);

        // Further handling of the builder is left to ProductIconNotifier, launched on the main
        // dispatcher with the builder, id and channel; this method returns without waiting for it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ProductIconNotifier(productShort, builder, notifyId,
                        LOAN_EXPIRES_SOON).invoke(scope, continuation));
    }

    /**
     * Builds an auto-cancelling summary that uses the channel id as its group key, the same key
     * the per-loan notices use as their group; on API levels below 24 it does nothing.
     */
    public static final void showGroupSummary(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationChannelType LOAN_EXPIRES_SOON = NotificationChannelType.LOAN_EXPIRES_SOON;
            String groupKey = LOAN_EXPIRES_SOON.getChannelId();
            String contentTitle = context.getString(2132083338);
            Intrinsics.checkNotNullExpressionValue(contentTitle, "getString(...)");
            Intrinsics.checkNotNullParameter(groupKey, "groupKey");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context,
                    LOAN_EXPIRES_SOON.getChannelId()
            );

            int icon = 2131231252;

            builder.setSmallIcon(icon);
            builder.setContentTitle(contentTitle);
            builder.setGroup(groupKey);
            builder.setPriority(LOAN_EXPIRES_SOON.getPriority());
            boolean autoCancel = true;
            builder.setAutoCancel(autoCancel);
            boolean ongoing = false;
            builder.setOngoing(ongoing);
            builder.setOnlyAlertOnce(autoCancel);
            // setSilent keeps the summary from sounding on its own.
            builder.setSilent(autoCancel);
            builder.setGroupSummary(autoCancel);
            builder.setOnlyAlertOnce(autoCancel);

            NotificationController notificationController = getManager();
            NotificationController manager = getManager();
            Notification notification = builder.build();
            Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
            // Uses a fixed id instead of a loan-derived one, so each call passes the same id for
            // the summary.
            notificationController.postNotification(-793112865, notification, LOAN_EXPIRES_SOON);
        }
    }

    /**
     * Like showLoanExpiresSoonNotification but with no renew action and with body text that takes
     * the product kind from writtenName(1); it uses the same channel, group and id scheme.
     */
    public static final void showLoanDueNotification(Context context, LoanInfo loanInfo, ProductShort_OLD productShort) {
        Intrinsics.checkNotNullParameter(productShort, "productShort");

        NotificationChannelType LOAN_EXPIRES_SOON = NotificationChannelType.LOAN_EXPIRES_SOON;

        String loanId = loanInfo.getId();
        String title = productShort.getTitle();
        String msgBody = context.getString(2132083340,
                productShort.getSelleVex().writtenName(1));
        Intrinsics.checkNotNullExpressionValue(msgBody, "getString(...)");
        String msgTitle = context.getString(2132083339, title);
        Intrinsics.checkNotNullExpressionValue(msgTitle, "getString(...)");

        NotificationCompat.Builder builder = NotificationHelper
                .buildBigTextNotification(context, LOAN_EXPIRES_SOON,
                        msgBody, msgTitle, NotificationHelper
                                .createOpenAppIntent(context));

        builder.setGroup(LOAN_EXPIRES_SOON.getChannelId());
        builder.setOnlyAlertOnce(true);

        NotificationController manager = getManager();
        String tag = "com.calvano.digital.library.mobile.android.LOAN_" + loanId;

        // Derived exactly as in showLoanExpiresSoonNotification: loan id 7 gives a tag ending in
        // LOAN_7 in both, so the two methods share one id for that loan.
        int notifyId = tag.hashCode();

        // Handed to ProductIconNotifierAlt on the main dispatcher; this method neither waits for
        // nor posts the notification.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ProductIconNotifierAlt(productShort, builder, notifyId,
                        LOAN_EXPIRES_SOON).invoke(scope, continuation));
    }
}
