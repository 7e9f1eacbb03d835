/*
 * Decides where a translated media page is stored and whether it must be fetched. download builds
 * a directory from the first shared app dir, the loan id and the language, and names the file
 * after the URL's last path segment. If that file already exists, it reports success to the
 * listener at once; otherwise it enqueues a TranslationTask that carries the listener.
 */
package download;

import app.access.StorageDirs;
import app.context.AppContext;
import app.download4.TranslationTask;
import app.result.ApiResult;
import app.task3.TaskObserver;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import kotlin.jvm.internal.Intrinsics;

import io.ktor.http.URLBuilder;
import io.ktor.http.URLUtilsKt;

import java.io.File;
import java.net.URL;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.slf4j.helpers.h_2;

public final class MediaTranslationLoader {
    public static Unit download(
            PrintMedia foundMedia, String urlAddress, String languageCode, TaskObserver listener) {
        try {
            String loanId = foundMedia.getLoanId();
            // Keeps the part before the first underscore, so pt_BR gives pt, and a code without an
            // underscore stays whole.
            String languageDir = StringsKt.substringBefore(languageCode, "_", languageCode);
            URLBuilder builder = URLUtilsKt.URLBuilder(urlAddress);
            builder.getParameters().set("translationMode", "true");
            // Only the path is kept, so the added query parameter never reaches the name; a path
            // /a/b/page.html becomes page.html after the next steps.
            String path = new URL(builder.buildString()).getPath();
            Intrinsics.checkNotNull(path);
            String substring = path.substring(1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            String filePath = StringsKt.substringAfterLast(substring, "/", substring);
            File translationDir =
                    new File(
                            CollectionsKt.first(StorageDirs.ensureAppDirs("shared"))
                                    + "/"
                                    + loanId
                                    + "/translations/"
                                    + languageDir);
            if (!translationDir.exists()) {
                translationDir.mkdirs();
            }
            // The name is h_2.md5Hex of that segment plus the extension taken from the full URL
            // string, so page.html gives the hex text followed by .html.
            File translationFile =
                    new File(
                            translationDir,
                            h_2.md5Hex(filePath) + "." + FilesKt.getExtension(new File(urlAddress)));
            // An existing file counts as done: success is reported with a null message and nothing
            // is enqueued.
            if (translationFile.exists()) {
                listener.onTaskCompleted(new ApiResult(true, (String) null));
                return Unit.INSTANCE;
            }
            String productId = foundMedia.getProductId();
            // parentKey is the URL text after the last occurrence of productId/, or the whole URL
            // when that text is absent.
            String parentKey = StringsKt.substringAfterLast(urlAddress, productId + "/", urlAddress);
            AppContext.getRepository()
                    .enqueue(new TranslationTask(listener, foundMedia, translationFile, parentKey, languageCode));
            return Unit.INSTANCE;
        } catch (Throwable error) {
            // rethrowUnchecked always throws, so this throw statement is never reached.
            throw rethrowUnchecked(error);
        }
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast has no effect and the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
