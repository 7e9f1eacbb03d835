/*
 * Gives a page view its accessibility behaviour: events carry the page's text, and nodes offer
 * scroll actions that move through the document. The current page and page count are read from the
 * document view on every call, while the stored page index only chooses which page's text is
 * reported. Scroll actions are advertised and performed with the same page bounds, so a request is
 * only carried out when it was offered.
 */
package com.pspdfkit.internal.views.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.utils.PdfLog;

import java.util.concurrent.locks.Lock;

/**
 * Accessibility features for PageView.
 */
public class PageViewAccessibilityDelegate extends AccessibilityDelegateCompat {

    private static final String LOG_TAG = "PSPDFKit.Accessibility";

    @NonNull
    private final DocumentView documentView;
    @NonNull
    private final InternalPdfDocument document;
    @IntRange(from = 0)
    private final int pageIndex;

    public PageViewAccessibilityDelegate(@NonNull DocumentView documentView, @NonNull InternalPdfDocument document, @IntRange(from = 0) int pageIndex) {
        this.documentView = documentView;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    private int getPage() {
        return documentView.getPage();
    }

    private int getPageCount() {
        return documentView.getPageCount();
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);

        event.setClassName(PageView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // The node reports the document view's class name, while events built in
        // onInitializeAccessibilityEvent report the page view's class name.
        info.setClassName(DocumentView.class.getName());

        info.setScrollable(getPageCount() > 1);

        // With 3 pages, forward is offered on pages 0 and 1 and backward on pages 1 and 2; a
        // single page offers neither and is not scrollable.
        if (getPage() >= 0 && getPage() < getPageCount() - 1) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (getPage() > 0 && getPage() < getPageCount()) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
        PdfLog.d(LOG_TAG, "[POPULATE] %s", event.toString());

        Lock documentLock = document.getDocumentLock();
        // tryLock keeps population from blocking; if another holder has the lock, the event is
        // sent without page text.
        if (!documentLock.tryLock()) {
            return;
        }

        try {
            final String pageText = document.getPageText(pageIndex);
            // Null or empty text adds nothing to the event.
            if (!TextUtils.isEmpty(pageText)) {
                event.getText().add(pageText);
            }
        } finally {
            documentLock.unlock();
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions handled by the default delegate win; only unhandled ones reach the switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                // Uses the bounds from onInitializeAccessibilityNodeInfo, returning false when no
                // further page exists.
                if (getPage() < 0 || getPage() >= getPageCount() - 1) {
                    return false;
                }
                documentView.gotoNextPage(true);
                return true;

            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (getPage() <= 0 || getPage() >= getPageCount()) {
                    return false;
                }
                documentView.gotoPreviousPage(true);
                return true;
        }

        // Any other action is reported as not handled.
        return false;
    }
}
