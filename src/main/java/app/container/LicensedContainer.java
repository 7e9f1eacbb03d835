/*
 * Extends Container with finding a license, reading the bytes a Link points to, and opening a
 * Link's resource as a parsed object with a flag.
 */
package app.container;

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;

import app.drm.DrmInfo;

import io.sentry.a3_2;

import java.io.IOException;
import java.net.URISyntaxException;

public interface LicensedContainer extends Container {
    DrmInfo findLicense() throws IOException;

    byte[] readLinkBytes(Link link) throws IOException, URISyntaxException;

    a3_2 openResource(Link link, boolean flag) throws IOException, URISyntaxException;
}
