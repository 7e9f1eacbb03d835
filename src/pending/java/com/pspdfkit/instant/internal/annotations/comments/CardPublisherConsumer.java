/*
 * Routes values from an RxJava callback into a ReplaySubject. With mode 0 each value is cast to a
 * List and emitted with onNext; with any other mode it is cast to a Throwable and passed to
 * onError.
 */
package com.pspdfkit.instant.internal.annotations.comments;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.ReplaySubject;

import java.util.List;

public final class CardPublisherConsumer implements Consumer {

    // 0 forwards card lists to the publisher, any other value forwards errors.
    public final int mode;

    public final ReplaySubject cardPublisher;

    public CardPublisherConsumer(ReplaySubject cardPublisher, int mode) {
        this.mode = mode;
        this.cardPublisher = cardPublisher;
    }

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                cardPublisher.onNext((List) o);
                return;
            default:
                // onError terminates the subject, so lists sent afterwards by a mode-0 instance
                // sharing the same subject are no longer delivered.
                cardPublisher.onError((Throwable) o);
                return;
        }
    }
}
