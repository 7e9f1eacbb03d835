/*
 * Turns a loaned product into background data tasks and queues them on the app repository. The
 * product's SelleVex kind picks the tasks: an audiobook gets a more-from task and an audiobook
 * information task, a book, magazine or magazine issue gets one e-book information task, and a
 * null or other kind only logs a warning. Tasks are collected into a list first and enqueued
 * afterwards in list order.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.log.AppLog;
import app.morefrom.MoreFromKrakenTask;
import app.task3.AudioBookInformationTask;
import app.task3.DataTask;
import app.task3.EBookInformationTask;
import app.task3.NetworkType2;

public abstract class LoanEventDispatcher {

    /**
     * All three arguments must be non-null; loanId and the from value are passed unchanged into
     * each task created.
     */
    public static final void dispatchLoanEvents(ProductShort_OLD productShort, String loanId, NetworkType2 fromDelete) {
        Intrinsics.checkNotNullParameter(productShort, "productShort");
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        Intrinsics.checkNotNullParameter(fromDelete, "from");

        List taskList = new ArrayList();

        // Without this check, switching on a null enum throws NullPointerException before any
        // warning is logged.
        if (productShort.getSelleVex() == null) {
                AppLog.reportWarning("Unknown sellevex or null " + productShort.getSelleVex());
        } else switch (productShort.getSelleVex()) {
            case Audiobook: {

                // Added first, so the repository receives it ahead of the audiobook information
                // task.
                taskList.add(new MoreFromKrakenTask(productShort, 30, null, fromDelete));

                String id = productShort.id;
                // These Kotlin checks throw if id or title is null instead of building a task with
                // missing data.
                Intrinsics.checkNotNullExpressionValue(id, "id");
                String title = productShort.getTitle();
                Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
                taskList.add(new AudioBookInformationTask(loanId, id, title, null, fromDelete));
                break;
            }
            // All three kinds share the e-book path; the readable type is derived from the
            // product's format.
            case Book:
            case MagazineIssue:
            case Magazine: {
                ProductShort_OLD.Format format = productShort.getFormat();
                Intrinsics.checkNotNullExpressionValue(format, "getFormat(...)");
                ReadableType readableType2 = ReadableType.Companion.fromProductFormat(format);
                String id = productShort.id;
                Intrinsics.checkNotNullExpressionValue(id, "id");
                ProductShort_OLD.SelleVex selleVex = productShort.getSelleVex();
                Intrinsics.checkNotNullExpressionValue(selleVex, "getSelleVex(...)");
                String authorsAsString = productShort.getAuthorsAsString();
                Intrinsics.checkNotNullExpressionValue(authorsAsString, "getAuthorsAsString(...)");

                taskList.add(new EBookInformationTask(loanId, id, selleVex, readableType2, authorsAsString, null, fromDelete));
                break;
            }
            // Any other kind enqueues nothing.
            default: {
                AppLog.reportWarning("Unknown sellevex or null " + productShort.getSelleVex());
                break;
            }
        }
        // The list holds at most two tasks (two for audiobooks, one for e-books, none otherwise);
        // each is cast to DataTask and enqueued separately.
        for (Object o : taskList) {
            DataTask dataTask = (DataTask) o;
            AppContext.getRepository().enqueue(dataTask);
        }
    }
}
