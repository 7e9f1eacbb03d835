// Stand-in for the PSPDFKit SDK (com.pspdfkit:pspdfkit, closed and not served): the SDK entry point
// with its licence check. No key is valid here, so the SDK is never initialized.
package com.pspdfkit;

import android.content.Context;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException;

import java.util.List;

public final class PSPDFKit {
    private static volatile boolean initialized = false;

    private PSPDFKit() {
    }

    public static void initialize(Context context, String licenseKey) {
        initialize(context, licenseKey, null);
    }

    /** Checks the licence key; the stand-in holds no valid key, so every key (and none) is refused. */
    public static void initialize(Context context, String licenseKey, List<String> fontPaths) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        throw new InvalidPSPDFKitLicenseException(
                licenseKey == null || licenseKey.isEmpty()
                        ? "No license key was given."
                        : "The license key is not valid.");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Throws unless the SDK was initialized with a valid licence. */
    public static void ensureInitialized() {
        if (!initialized) {
            throw new PSPDFKitNotInitializedException("PSPDFKit is not initialized!");
        }
    }
}
