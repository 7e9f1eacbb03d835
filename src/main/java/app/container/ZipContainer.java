/*
 * Serves publication entries from a zip archive. findLicense scans the archive file itself for the
 * LCP license entry, while data, openStream and the Link readers go through zipFile and findEntry.
 * The Link readers strip one leading slash from the href before lookup. Checked exceptions from
 * those readers and from openStream are rethrown unchanged without being declared.
 */
package app.container;

import app.context.ProgressSink;
import app.context.CommonUtils;

import app.drm.DrmBrand;
import app.drm.DrmInfo;

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import io.sentry.instrumentation.file.SentryFileInputStream;
import kotlin.jvm.internal.Intrinsics;

import io.sentry.a3_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

/**
 * Zip-backed container. rootFile.rootPath holds the archive's file path, and zipFile must be set before
 * data, openStream or findEntry are used.
 */
public final class ZipContainer implements LicensedContainer, Container {
    public DrmInfo protection;
    public boolean available;
    public ProgressSink rootFile;
    public ZipFile zipFile;

    @Override  // app.container.LicensedContainer
    public final DrmInfo findLicense() throws IOException {
        String path = this.rootFile.rootPath;
        // Reads the archive from the path in rootFile.rootPath rather than through zipFile, so it does
        // not depend on zipFile.
        ZipInputStream stream = new ZipInputStream(SentryFileInputStream.Factory.create(new FileInputStream(path), path));
        // Entries are read in archive order, and the scan stops at the first name that matches
        // exactly, case included. A match gives LCP protection info, and no match gives null.
        for (ZipEntry zipEntry = stream.getNextEntry(); zipEntry != null; zipEntry = stream.getNextEntry()) {
            if (Intrinsics.areEqual(zipEntry.getName(), "META-INF/license.lcpl")) {
                return new DrmInfo(DrmBrand.lcp);
            }
        }

        return null;
    }

    @Override  // app.container.Container
    public final String resolve(String path) {
        return null;
    }

    @Override  // app.container.LicensedContainer
    public final byte[] readLinkBytes(Link link) throws IOException {
        try {
            String href = link.getHref();
            if (href == null) {
                // A Link without an href fails with a message naming its title, and the catch
                // below rethrows this same exception.
                throw new Exception(CommonUtils.concatStrings("Missing Link : ", link.getTitle()));
            }
            // One leading slash is dropped before lookup, so "/OEBPS/ch1.xhtml" becomes
            // "OEBPS/ch1.xhtml". An empty href makes first throw, and that exception is rethrown.
            if (StringsKt.first(href) == '/') {
                href = href.substring(1);
            }
            return this.data(href);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override  // app.container.Container
    public final InputStream openStream(String relativePath, boolean flag) {
        try {
            // Any failure from the lookup or the open is rethrown unchanged.
            return this.zipFile.getInputStream(this.findEntry(relativePath));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override  // app.container.Container
    public final byte[] data(String relativePath) throws IOException {
        ZipEntry entry = this.findEntry(relativePath);
        InputStream inputStream = this.zipFile.getInputStream(entry);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Copies the entry in 16 KiB chunks until read returns -1, so the whole entry is held in
        // memory. An empty entry gives an empty array.
        byte[] buffer = new byte[16384];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            output.write(buffer, 0, read);
        }
        inputStream.close();
        return output.toByteArray();
    }

    @Override  // app.container.Container
    public final void setProtection(DrmInfo protection) {
        this.protection = protection;
    }

    @Override  // app.container.LicensedContainer
    public final a3_2 openResource(Link link, boolean flag) throws IOException {
        try {
            String href = link.getHref();
            if (href == null) {
                throw new Exception(CommonUtils.concatStrings("Missing Link : ", link.getTitle()));
            }
            if (StringsKt.first(href) == '/') {
                href = href.substring(1);
            }
            byte[] bytes = this.data(href);
            // The bytes are wrapped in a stream and parsed into this object, with the caller's
            // flag passed through.
            a3_2 resource = new a3_2(3);
            resource.parse(new ByteArrayInputStream(bytes), flag);
            return resource;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override  // app.container.Container
    public final boolean isLoaded() {
        return this.available;
    }

    @Override  // app.container.Container
    public final ProgressSink getSource() {
        return this.rootFile;
    }

    @Override  // app.container.Container
    public final DrmInfo getProtection() {
        return this.protection;
    }

    public final ZipEntry findEntry(String relativePath) {
        try {
            // Reading the path as a URI drops any query or fragment and decodes percent escapes,
            // so "text/a%20b.html#p1" looks up "text/a b.html".
            String path = new URI(relativePath).getPath();
            Intrinsics.checkNotNull(path);
            relativePath = path;
        } catch (Exception e) {
            // Keep the given path when it is not a valid URI or has no path part
        }

        // An exact name match is tried first. Only on a miss are all entries scanned for one equal
        // to the path ignoring case, and the first such entry is returned, or null if there is
        // none.
        ZipEntry entry = this.zipFile.getEntry(relativePath);
        if (entry == null) {
            Enumeration<? extends ZipEntry> entries = this.zipFile.entries();
            do {
                if (!entries.hasMoreElements()) {
                    return null;
                }
                entry = entries.nextElement();
            } while (!StringsKt.equals(relativePath, entry.getName(), true));
        }

        return entry;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
