/*
 * Opens a book at a filesystem path as a container. An unpacked directory becomes an
 * EpubContentProvider that reads its files through the shared ContentServer, while anything else
 * is opened as a zip archive with the EPUB media type. Both branches fail with a Missing File
 * exception when the path does not exist or the built container does not report itself loaded.
 */
package app.content;

import app.context.ProgressSink;
import app.container.LicensedContainer;
import app.container.ZipContainer;
import app.content.decrypt.ContentServer;
import app.epub2.BaseEpubParser;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class EpubContentOpener extends BaseEpubParser {
    public final ContentServer contentHandler;

    public EpubContentOpener(ContentServer contentHandler) {
        super();
        this.contentHandler = contentHandler;
    }

    @Override
    public LicensedContainer openBook(String path) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            boolean isNonArchive = new File(path).isDirectory();
            // Checked after isDirectory, but a missing path never gets past this throw, so both
            // branches below see an existing path.
            if (!new File(path).exists()) {
                throw new Exception("Missing File");
            }
            LicensedContainer container;
            if (isNonArchive) {
                ContentServer contentHandler = this.contentHandler;
                Intrinsics.checkNotNullParameter(contentHandler, "contentHandler");
                EpubContentProvider provider = new EpubContentProvider();
                container = provider;
                provider.contentHandler = contentHandler;
                if (new File(path).exists()) {
                    provider.available = true;
                }
                provider.rootFile = new ProgressSink(path);
            } else {
                if (isNonArchive) {
                    throw new NoWhenBranchMatchedException();
                }
                ZipContainer zipContainer = new ZipContainer();
                container = zipContainer;
                if (new File(path).exists()) {
                    zipContainer.available = true;
                }
                // Opening the ZipFile here fails at once for a file that is not a readable zip
                // archive, and that failure goes straight to the caller.
                zipContainer.zipFile = new ZipFile(path);
                zipContainer.rootFile = new ProgressSink(path, "", "application/epub+zip");
            }
            if (!container.isLoaded()) {
                throw new Exception("Missing File");
            }
            return container;
        } catch (Throwable thrown) {
            // Checked exceptions, including the plain Exception thrown above, leave unwrapped
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
