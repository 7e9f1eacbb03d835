// Stand-in for the PSPDFKit SDK (closed, not served): thrown when a licence key is refused.
package com.pspdfkit.exceptions;

public class InvalidPSPDFKitLicenseException extends RuntimeException {
    public InvalidPSPDFKitLicenseException(String message) {
        super(message);
    }
}
