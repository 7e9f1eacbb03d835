// Stand-in for the PSPDFKit SDK (closed, not served): an opened PDF. Its pages, page sizes, text
// and outline are read by pdfbox-android from the document's bytes; pages are rendered by pdfbox's
// renderer. Opened through PdfDocumentLoader, behind the SDK's licence check.
package com.pspdfkit.document;

import android.content.Context;
import android.graphics.Bitmap;

import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.projection.PdfProjection;
import com.pspdfkit.utils.Size;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    private final DocumentSource source;
    private final PDDocument pdf;
    private final List<Size> pageSizes = new ArrayList<>();
    private final String[] pageTexts;
    private List<OutlineElement> outline;

    PdfDocument(DocumentSource source) throws IOException {
        this.source = source;
        if (source.isFileSource()) {
            String path = source.getFileUri().getPath();
            if (path == null) {
                throw new IOException("Not a file: " + source.getFileUri());
            }
            this.pdf = PDDocument.load(new File(path));
        } else {
            this.pdf = PDDocument.load(readAll(source.getDataProvider()));
        }
        for (PDPage page : pdf.getPages()) {
            PDRectangle box = page.getCropBox();
            int rotation = ((page.getRotation() % 360) + 360) % 360;
            // A page turned a quarter shows its box sideways.
            pageSizes.add(rotation == 90 || rotation == 270
                    ? new Size(box.getHeight(), box.getWidth())
                    : new Size(box.getWidth(), box.getHeight()));
        }
        this.pageTexts = new String[pageSizes.size()];
    }

    private static byte[] readAll(DataProvider provider) throws IOException {
        long size = provider.getSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream(size > 0 ? (int) size : 65536);
        long offset = 0;
        while (size < 0 || offset < size) {
            long chunk = size < 0 ? 65536 : Math.min(65536, size - offset);
            byte[] data = provider.read(chunk, offset);
            if (data == null || data.length == 0) {
                break;
            }
            out.write(data);
            offset += data.length;
        }
        return out.toByteArray();
    }

    public DocumentSource getDocumentSource() {
        return source;
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    public Size getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }

    /** The text of a page, in reading order. */
    public synchronized String getPageText(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageTexts.length) {
            throw new IndexOutOfBoundsException("Page " + pageIndex + " of " + pageTexts.length);
        }
        if (pageTexts[pageIndex] == null) {
            try {
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.setSortByPosition(true);
                stripper.setStartPage(pageIndex + 1);
                stripper.setEndPage(pageIndex + 1);
                pageTexts[pageIndex] = stripper.getText(pdf);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the text of page " + pageIndex, e);
            }
        }
        return pageTexts[pageIndex];
    }

    public boolean hasOutline() {
        return !getOutline().isEmpty();
    }

    public synchronized List<OutlineElement> getOutline() {
        if (outline == null) {
            PDDocumentOutline root = pdf.getDocumentCatalog().getDocumentOutline();
            outline = root == null ? new ArrayList<>() : readOutline(root);
        }
        return outline;
    }

    public Single<List<OutlineElement>> getOutlineAsync() {
        return Single.fromCallable(this::getOutline);
    }

    private List<OutlineElement> readOutline(PDOutlineNode node) {
        List<OutlineElement> elements = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            GoToAction action = null;
            try {
                PDPage page = item.findDestinationPage(pdf);
                int pageIndex = page == null ? -1 : pdf.getPages().indexOf(page);
                if (pageIndex >= 0) {
                    action = new GoToAction(pageIndex);
                }
            } catch (IOException e) {
                // An entry whose destination can't be read has no action.
            }
            elements.add(new OutlineElement(item.getTitle(), action, readOutline(item)));
        }
        return elements;
    }

    public PdfProjection getPdfProjection() {
        return new PdfProjection(this);
    }

    /** Renders a page into a bitmap of the given size. */
    public Single<Bitmap> renderPageToBitmapAsync(Context context, int pageIndex, int width, int height) {
        return Single.fromCallable(() -> {
            PDFBoxResourceLoader.init(context.getApplicationContext());
            Bitmap page;
            synchronized (this) {
                float scale = width / getPageSize(pageIndex).width;
                page = new PDFRenderer(pdf).renderImage(pageIndex, scale);
            }
            if (page.getWidth() == width && page.getHeight() == height) {
                return page;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(page, width, height, true);
            page.recycle();
            return scaled;
        });
    }
}
