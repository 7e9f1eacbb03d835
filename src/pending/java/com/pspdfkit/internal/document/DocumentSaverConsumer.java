/*
 * Routes a value from an RxJava stream into one of two static DocumentSaver callbacks: mode 0
 * passes a Boolean to onSaveCompleted, and any other mode passes a Throwable to onSaveFailed.
 */
package com.pspdfkit.internal.document;

import io.reactivex.rxjava3.functions.Consumer;

public final class DocumentSaverConsumer implements Consumer {
    public final DocumentSaver saver;
    // Selects which callback of the saver receives the value.
    public final int mode;

    public DocumentSaverConsumer(DocumentSaver saver, int mode) {
        this.mode = mode;
        this.saver = saver;
    }

    @Override
    public final void accept(Object obj) {
        // Each branch casts the value, so mode must match the kind of value delivered, a Boolean
        // or a Throwable.
        switch (this.mode) {
            case 0:
                DocumentSaver.onSaveCompleted(this.saver, (Boolean) obj);
                return;
            default:
                DocumentSaver.onSaveFailed(this.saver, (Throwable) obj);
                return;
        }
    }
}
