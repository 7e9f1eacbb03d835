// Stand-in for the PSPDFKit SDK (closed, not served): how many pages are shown side by side.
package com.pspdfkit.configuration.page;

public enum PageLayoutMode {
    SINGLE,
    DOUBLE,
    /** Double pages when the view is wider than tall, else single. */
    AUTO
}
