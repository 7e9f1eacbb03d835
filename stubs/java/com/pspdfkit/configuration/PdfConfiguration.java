// Stand-in for the PSPDFKit SDK (closed, not served): the settings of a PdfFragment.
package com.pspdfkit.configuration;

import com.pspdfkit.configuration.page.PageLayoutMode;

/**
 * Holds only the page layout mode, unlike PSPDFKit's configuration, which carries many more
 * settings.
 */
public final class PdfConfiguration {
    private final PageLayoutMode layoutMode;

    private PdfConfiguration(Builder builder) {
        this.layoutMode = builder.layoutMode;
    }

    public PageLayoutMode getLayoutMode() {
        return layoutMode;
    }

    public static final class Builder {
        private PageLayoutMode layoutMode = PageLayoutMode.AUTO;

        public Builder() {
        }

        public Builder(PdfConfiguration configuration) {
            this.layoutMode = configuration.layoutMode;
        }

        public Builder layoutMode(PageLayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public PdfConfiguration build() {
            return new PdfConfiguration(this);
        }
    }
}
