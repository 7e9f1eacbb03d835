/*
 * Routes one Rx result to the model's save callbacks, with the int given at construction choosing
 * which: 0 reports a finished save with its Boolean result, and any other value reports a failure
 * with its Throwable.
 */
package com.pspdfkit.internal.documentinfo;

import io.reactivex.rxjava3.functions.Consumer;

public final class DocumentInfoConsumer implements Consumer {
    public final int action;
    public final DocumentInfoModel model;

    public DocumentInfoConsumer(DocumentInfoModel documentInfoModel, int i) {
        this.action = i;
        this.model = documentInfoModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.action;
        DocumentInfoModel documentInfoModel = this.model;
        // A value of the wrong type for the chosen action throws ClassCastException at the cast.
        switch (i) {
            case 0:
                DocumentInfoModel.notifySaveDone(documentInfoModel, (Boolean) obj);
                break;
            default:
                DocumentInfoModel.notifySaveFailed(documentInfoModel, (Throwable) obj);
                break;
        }
    }
}
