/*
 * Serves the files of an unpacked book directory whose root path comes from rootFile. Hrefs and
 * relative paths are mapped to files under that root, and their bytes are read through the
 * ContentServer given by the opener. resolve finds a file by name anywhere under the root through
 * a recursive search whose result is shared in foundPath. rootFile must be set before any call
 * that uses a path.
 */
package app.content;

import app.context.CommonUtils;
import app.context.ProgressSink;
import app.container.LicensedContainer;
import app.content.decrypt.ContentServer;
import app.drm.DrmBrand;
import app.drm.DrmInfo;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import kotlin.jvm.internal.Intrinsics;

import io.sentry.a3_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

public final class EpubContentProvider implements LicensedContainer {
    public boolean available;
    /**
     * Scratch result of resolve: cleared before each search, then filled by searchFiles with the
     * match's path relative to the root.
     */
    public String foundPath;
    public ContentServer contentHandler;
    public DrmInfo license;
    public ProgressSink rootFile;

    public EpubContentProvider() {
    }

    @Override
    public DrmInfo findLicense() {
        // A book counts as protected only when this license file sits under the root; the result
        // is not stored in license, which only setProtection fills.
        if (new File(CommonUtils.concatPair((String) getSource().rootPath, "/META-INF/license.lcpl")).exists()) {
            return new DrmInfo(DrmBrand.lcp);
        }
        return null;
    }

    @Override
    public boolean isLoaded() {
        return this.available;
    }

    @Override
    public void setProtection(DrmInfo drmInfo) {
        this.license = drmInfo;
    }

    @Override
    public DrmInfo getProtection() {
        return this.license;
    }

    @Override
    public ProgressSink getSource() {
        ProgressSink source = this.rootFile;
        if (source == null) {
            // rootFile is a late-set property: reading it before the opener sets it throws, and
            // every path-building method goes through here.
            Intrinsics.throwUninitializedPropertyAccessException("rootFile");
            throw null;
        }
        return source;
    }

    @Override
    public String resolve(String name) {
        this.foundPath = null;
        searchFiles(new File(getSource().rootPath), name);
        // Returns null when no file under the root has that name, compared without case.
        return this.foundPath;
    }

    @Override
    public byte[] readLinkBytes(Link link) throws IOException, URISyntaxException {
        try {
            String href = link.getHref();
            if (href == null) {
                throw new Exception(CommonUtils.concatPair("Missing Link : ", link.getTitle()));
            } else if (StringsKt.first(href) == '/') {
                String resourceLinkStr = href.substring(1);
                Intrinsics.checkNotNullExpressionValue(resourceLinkStr, "substring(...)");
                return data(resourceLinkStr);
            } else {
                return data(href);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public byte[] data(String relativePath) throws IOException, URISyntaxException {
        try {
            Intrinsics.checkNotNullParameter(relativePath, "relativePath");
            String rootPath = getSource().rootPath;
            // Spaces are escaped so URI accepts names like "chapter 1.xhtml"; getPath then decodes
            // them back and drops any query or fragment, so "ch1.xhtml#note" reads root/ch1.xhtml.
            // Other characters URI rejects throw URISyntaxException.
            String encodedPath = StringsKt.replace(relativePath, " ", "%20", false);
            String tempPath1 = new URI(encodedPath).getPath();
            Intrinsics.checkNotNullExpressionValue(tempPath1, "getPath(...)");
            String fullPath = rootPath + "/" + tempPath1;
            File fileInstance = new File(fullPath);
            if (!fileInstance.exists()) {
                throw new Exception("Missing File");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            String tempPath2 = fileInstance.getPath();
            Intrinsics.checkNotNullExpressionValue(tempPath2, "getPath(...)");
            // The bytes come through ContentServer with the full path rather than straight from
            // the file, and the whole resource is buffered in memory, 16 KB at a time.
            InputStream inputStream = contentHandler.openStream(tempPath2, false);
            while (true) {
                int read = inputStream.read(buffer);
                int count = read;
                if (read == -1) {
                    break;
                }
                baos.write(buffer, 0, count);
            }
            inputStream.close();
            byte[] byteArray = baos.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            return byteArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public a3_2 openResource(Link link, boolean is) throws IOException, URISyntaxException {
        try {
            String href = link.getHref();
            if (href == null) {
                throw new Exception(CommonUtils.concatPair("missing Link : ", link.getTitle()));
            }
            // Resolves the href as readLinkBytes does, then hands the bytes to a new a3_2(3) to
            // parse with the caller's flag.
            byte[] bytes = StringsKt.first(href) == '/' ? data(href.substring(1)) : data(href);
            a3_2 e = new a3_2(3);
            e.parse(new ByteArrayInputStream(bytes), is);
            return e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public InputStream openStream(String relativePath, boolean isLocallyStored) {
        try {
            Intrinsics.checkNotNullParameter(relativePath, "relativePath");
            String path = relativePath;
            // A locally stored path is passed through untouched; otherwise it is resolved under
            // the root as data does, but without the existence check.
            if (!isLocallyStored) {
                String rootPath = getSource().rootPath;
                String encodedPath = StringsKt.replace(relativePath, " ", "%20", false);
                String tempPath1 = new URI(encodedPath).getPath();
                Intrinsics.checkNotNullExpressionValue(tempPath1, "getPath(...)");
                path = rootPath + "/" + tempPath1;
            }
            return contentHandler.openStream(path, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void searchFiles(File start, String name) {
        try {
            String path = this.foundPath;
            // Once a path has been found, later calls return at once, so the remaining
            // subdirectories are not walked.
            if (path != null && !StringsKt.isBlank(path)) {
                return;
            }
            if (start.isDirectory()) {
                File[] listFiles = start.listFiles();
                if (listFiles != null) {
                    for (File it : listFiles) {
                        if (it.isDirectory()) {
                            searchFiles(it, name);
                        } else if (StringsKt.equals(it.getName(), name, true)) {
                            String absolutePath = it.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                            // Stored relative to the root, so root/OEBPS/ch1.xhtml gives
                            // OEBPS/ch1.xhtml.
                            this.foundPath = StringsKt.removePrefix(absolutePath, getSource().rootPath + "/");
                        }
                    }
                }
            } else if (StringsKt.equals(start.getName(), name, true)) {
                String absolutePath = start.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                this.foundPath = StringsKt.removePrefix(absolutePath, getSource().rootPath + "/");
            }
        } catch (Exception e) {
            // Search errors are logged and swallowed, so resolve returns whatever was found so
            // far, possibly null.
            AppLog.reportException(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
