/*
 * Builds the document info screen's data from the document's PDF metadata and writes edits back.
 * buildItems assembles three groups of labelled items (content, changes, size), passing true as
 * the last item argument only for title, author, subject and keywords. applyItemChanges copies an
 * edited item into the metadata or the page binding, and saveChanges then persists the document
 * unless it is read-only. Save listeners are held in a ListenerCollection and are told about the
 * document in onSaveChangesDone.
 */
package com.pspdfkit.internal.documentinfo;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.pspdfkit.R;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.document.metadata.DocumentPdfMetadata;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.documentinfo.mvp.DocumentInfoContract;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.internal.ui.documentinfo.PageBindingDocumentInfoItem;
import com.pspdfkit.internal.utilities.FileUtils;
import com.pspdfkit.internal.utilities.ListenerCollection;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewSaveListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.y_2;
import io.sentry.android.core.d_2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class DocumentInfoModel implements DocumentInfoContract.Model {
    @NonNull
    private final ListenerCollection<OnDocumentInfoViewSaveListener> listeners = new ListenerCollection<>();
    @NonNull
    private final Context context;
    @NonNull
    private final InternalPdfDocument pdfDocument;

    public DocumentInfoModel(@NonNull Context context, @NonNull InternalPdfDocument internalPdfDocument) {
        this.context = context;
        this.pdfDocument = internalPdfDocument;
    }

    // Entry points for the callback classes; checked exceptions are rethrown unchecked.
    public static void notifySaveFailed(DocumentInfoModel model, Throwable th) {
        try {
            model.onSaveChangesFailed(th);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static List loadItems(DocumentInfoModel model) {
        try {
            return model.buildItems();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void notifySaveDone(DocumentInfoModel model, Boolean bool) {
        try {
            model.onSaveChangesDone(bool);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NonNull
    private String getDateString(@Nullable Date date) {
        if (date == null) {
            return "";
        }
        // The date uses DateFormat.LONG (1) and the time uses DateFormat.SHORT (3). Both are
        // localized with the first locale of the current resource configuration rather than the
        // JVM default.
        return DateFormat.getDateTimeInstance(1, 3, ConfigurationCompat.getLocales(this.context.getResources().getConfiguration()).get(0)).format(date);
    }

    /**
     * The groups are returned in content, changes and size order, and the item order inside each
     * group is fixed by the add calls below.
     */
    private List<DocumentInfoGroup> buildItems() throws Exception {
        ArrayList arrayList = new ArrayList();
        // Objects.toString with "" turns a missing title into an empty string instead of "null";
        // the author, subject, creator and producer items do the same.
        arrayList.add(new DocumentInfoItem(DocumentInfoItem.Type.TITLE, this.context.getString(R.string.pspdf__document_info_title), Objects.toString(this.pdfDocument.getPdfMetadata().getTitle(), ""), true));
        arrayList.add(new DocumentInfoItem(DocumentInfoItem.Type.AUTHOR, this.context.getString(R.string.pspdf__document_info_author), Objects.toString(this.pdfDocument.getPdfMetadata().getAuthor(), ""), true));
        arrayList.add(new DocumentInfoItem(DocumentInfoItem.Type.SUBJECT, this.context.getString(R.string.pspdf__document_info_subject), Objects.toString(this.pdfDocument.getPdfMetadata().getSubject(), ""), true));
        arrayList.add(new PageBindingDocumentInfoItem(this.context, this.pdfDocument.getPageBinding()));
        StringBuilder sb = new StringBuilder();
        List<String> keywords = this.pdfDocument.getPdfMetadata().getKeywords();
        // A null keyword list and an empty one both give "". Otherwise entries are joined with ",
        // ", for example [pdf, report] becomes "pdf, report", the same separator that
        // applyItemChanges splits on.
        if (keywords != null) {
            for (int i = 0; i < keywords.size(); i++) {
                sb.append(keywords.get(i));
                if (i < keywords.size() - 1) {
                    sb.append(", ");
                }
            }
        }
        arrayList.add(new DocumentInfoItem(DocumentInfoItem.Type.KEYWORDS, this.context.getString(R.string.pspdf__document_info_keywords), sb.toString(), true));
        DocumentInfoGroup documentInfoGroup = new DocumentInfoGroup(DocumentInfoGroup.Type.CONTENT, this.context.getString(R.string.pspdf__document_info_content), R.drawable.pspdf__ic_outline, arrayList);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(new DocumentInfoItem(DocumentInfoItem.Type.CREATION_DATE, this.context.getString(R.string.pspdf__document_info_creation_date), getDateString(this.pdfDocument.getPdfMetadata().getCreationDate()), false));
        arrayList2.add(new DocumentInfoItem(DocumentInfoItem.Type.MODIFICATION_DATE, this.context.getString(R.string.pspdf__document_info_mod_date), getDateString(this.pdfDocument.getPdfMetadata().getModificationDate()), false));
        arrayList2.add(new DocumentInfoItem(DocumentInfoItem.Type.CREATOR, this.context.getString(R.string.pspdf__document_info_content_creator), Objects.toString(this.pdfDocument.getPdfMetadata().getCreator(), ""), false));
        arrayList2.add(new DocumentInfoItem(DocumentInfoItem.Type.PRODUCER, this.context.getString(R.string.pspdf__document_info_producer), Objects.toString(this.pdfDocument.getPdfMetadata().getProducer(), ""), false));
        DocumentInfoGroup documentInfoGroup2 = new DocumentInfoGroup(DocumentInfoGroup.Type.CHANGES, this.context.getString(R.string.pspdf__document_info_changes), R.drawable.pspdf__ic_info, arrayList2);
        ArrayList arrayList3 = new ArrayList();
        // The page count is shown as its plain decimal string, for example 12 becomes "12".
        arrayList3.add(new DocumentInfoItem(DocumentInfoItem.Type.NUMBER_OF_PAGES, this.context.getString(R.string.pspdf__document_info_number_pf_pages), Objects.toString(Integer.valueOf(this.pdfDocument.getPageCount())), false));
        // Formatter.formatFileSize turns the byte count of the document source into a localized,
        // human-readable size string.
        String formatFileSize = Formatter.formatFileSize(this.context, FileUtils.getFileSize(this.pdfDocument.getDocumentSource()));
        arrayList3.add(new DocumentInfoItem(DocumentInfoItem.Type.FILE_SIZE, this.context.getString(R.string.pspdf__document_info_file_size), Objects.toString(formatFileSize, ""), false));
        DocumentInfoGroup documentInfoGroup3 = new DocumentInfoGroup(DocumentInfoGroup.Type.SIZE, this.context.getString(R.string.pspdf__size), R.drawable.pspdf__ic_size, arrayList3);
        ArrayList arrayList4 = new ArrayList();
        arrayList4.add(documentInfoGroup);
        arrayList4.add(documentInfoGroup2);
        arrayList4.add(documentInfoGroup3);
        return arrayList4;
    }

    private void onSaveChangesDone(Boolean bool) throws Throwable {
        if (this.listeners.isEmpty()) {
            return;
        }
        // Each registered listener receives the document itself.
        for (OnDocumentInfoViewSaveListener onDocumentInfoViewSaveListener : this.listeners) {
            onDocumentInfoViewSaveListener.onDocumentInfoChangesSaved(this.pdfDocument);
        }
    }

    /**
     * The failure is logged with its throwable and the user sees a short toast; nothing is
     * rethrown.
     */
    private void onSaveChangesFailed(Throwable th) throws Throwable {
        d_2.t("PSPDFKit.PdfActivity", "Couldn't save document.", th);
        Toast.makeText(this.context, R.string.pspdf__document_could_not_be_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addOnDocumentInfoViewSaveListener(@NonNull OnDocumentInfoViewSaveListener onDocumentInfoViewSaveListener) {
        this.listeners.add(onDocumentInfoViewSaveListener);
    }

    @Override
    public void applyItemChanges(@NonNull DocumentInfoItem documentInfoItem) {
        DocumentPdfMetadata pdfMetadata = this.pdfDocument.getPdfMetadata();
        switch (documentInfoItem.getType()) {
            case AUTHOR:
                pdfMetadata.setAuthor(documentInfoItem.getLabelValue(this.context));
                return;
            case KEYWORDS:
                // The pattern splits on a comma followed by exactly one whitespace character. "a,
                // b" becomes [a, b], "a,b" stays one keyword, and empty text gives a single empty
                // keyword.
                pdfMetadata.setKeywords(Arrays.asList(documentInfoItem.getLabelValue(this.context).split(",\\s")));
                return;
            case PAGE_BINDING:
                PageBindingDocumentInfoItem pageBindingDocumentInfoItem = (PageBindingDocumentInfoItem) documentInfoItem;
                // UNKNOWN is never written back, so the document keeps its current binding.
                if (pageBindingDocumentInfoItem.getCurrentPageBinding() != PageBinding.UNKNOWN) {
                    this.pdfDocument.setPageBinding(pageBindingDocumentInfoItem.getCurrentPageBinding());
                    return;
                }
                return;
            case SUBJECT:
                pdfMetadata.setSubject(documentInfoItem.getLabelValue(this.context));
                return;
            case TITLE:
                pdfMetadata.setTitle(documentInfoItem.getLabelValue(this.context));
                return;
            // Item types with no case here, such as dates, creator, producer, page count and file
            // size, leave the document unchanged.
            default:
                return;
        }
    }

    @Override
    public boolean isDocumentReadOnly() {
        return this.pdfDocument.isReadOnly();
    }

    @Override
    @NonNull
    public y_2 provideItems() {
        // The item build is tied to the io scheduler from Modules.getThreading().
        return y_2.h(new androidx.work.impl.utils.a_2(this, 8)).p(Modules.getThreading().getIoScheduler(15));
    }

    @Override
    public void removeOnDocumentInfoViewSaveListener(@NonNull OnDocumentInfoViewSaveListener onDocumentInfoViewSaveListener) {
        this.listeners.remove(onDocumentInfoViewSaveListener);
    }

    @Override
    public void saveChanges() {
        // The read-only check comes first, so a read-only document is never handed to the save
        // chain.
        if (!isDocumentReadOnly()) {
            InternalPdfDocument internalPdfDocument = this.pdfDocument;
            Objects.requireNonNull(internalPdfDocument);
            // The document reference handed to DocumentOperationCallable is null-checked first.
            // The chain uses the document's metadata scheduler and AndroidSchedulers.mainThread,
            // and its two outcomes go to DocumentInfoConsumer selectors 0 and 1.
            y_2.h(new DocumentOperationCallable(internalPdfDocument, 0)).p(this.pdfDocument.getMetadataScheduler(5)).k(AndroidSchedulers.mainThread()).m(new DocumentInfoConsumer(this, 0), new DocumentInfoConsumer(this, 1));
            return;
        }
        // A read-only document gets the same toast as a failed save, and the document is not
        // touched.
        d_2.s("PSPDFKit.PdfActivity", "Trying to save readonly document.");
        Toast.makeText(this.context, R.string.pspdf__document_could_not_be_saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * T is erased, so the cast does nothing at run time and the original throwable is thrown as
     * is, checked or not. The RuntimeException return type only lets callers write throw; no value
     * is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
