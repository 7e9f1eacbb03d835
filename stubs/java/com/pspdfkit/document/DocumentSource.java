// Stand-in for the PSPDFKit SDK (closed, not served): where a document is read from, a file Uri
// or a data provider.
package com.pspdfkit.document;

import android.net.Uri;

import com.pspdfkit.document.providers.DataProvider;

public class DocumentSource {
    private final Uri fileUri;
    private final DataProvider dataProvider;

    public DocumentSource(Uri fileUri) {
        this.fileUri = fileUri;
        this.dataProvider = null;
    }

    public DocumentSource(DataProvider dataProvider) {
        this.fileUri = null;
        this.dataProvider = dataProvider;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public boolean isFileSource() {
        return fileUri != null;
    }
}
