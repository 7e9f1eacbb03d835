// Stand-in for the PSPDFKit SDK (closed, not served): thrown when the SDK is used before a
// successful licence check.
package com.pspdfkit.exceptions;

public class PSPDFKitNotInitializedException extends RuntimeException {
    public PSPDFKitNotInitializedException(String message) {
        super(message);
    }
}
