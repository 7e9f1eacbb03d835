// Stand-in for the PSPDFKit SDK (closed, not served): an opened PDF. Its pages, page sizes, text
// and outline are read by pdfbox-android from the document's bytes; pages are rendered by pdfbox's
// renderer. Opened through PdfDocumentLoader, behind the SDK's licence check.
package com.pspdfkit.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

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
import com.tom_roush.pdfbox.text.TextPosition;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    private final DocumentSource source;
    private final PDDocument pdf;
    private final List<Size> pageSizes = new ArrayList<>();
    private final String[] pageTexts;
    /** Per page, the box of each character of its text in PDF points; null for added separators. */
    private final RectF[][] pageCharRects;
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
        this.pageCharRects = new RectF[pageSizes.size()][];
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
                PositionStripper stripper = new PositionStripper(getPageSize(pageIndex).height);
                stripper.setSortByPosition(true);
                stripper.setStartPage(pageIndex + 1);
                stripper.setEndPage(pageIndex + 1);
                pageTexts[pageIndex] = stripper.read(pdf);
                pageCharRects[pageIndex] = stripper.charRects(pageTexts[pageIndex].length());
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the text of page " + pageIndex, e);
            }
        }
        return pageTexts[pageIndex];
    }

    /**
     * The boxes, in PDF points (origin at the bottom left), of the text from textIndex on for length
     * characters of a page's text: one box per line the range covers.
     */
    public synchronized List<RectF> getPageTextRects(int pageIndex, int textIndex, int length) {
        getPageText(pageIndex);
        RectF[] chars = pageCharRects[pageIndex];
        List<RectF> rects = new ArrayList<>();
        RectF line = null;
        for (int i = Math.max(0, textIndex); i < Math.min(chars.length, textIndex + length); i++) {
            RectF c = chars[i];
            if (c == null) {
                continue;
            }
            // A character that does not share the line's height starts a new line.
            if (line != null && (c.top < line.bottom || c.bottom > line.top)) {
                rects.add(line);
                line = null;
            }
            if (line == null) {
                line = new RectF(c);
            } else {
                line.left = Math.min(line.left, c.left);
                line.right = Math.max(line.right, c.right);
                line.top = Math.max(line.top, c.top);
                line.bottom = Math.min(line.bottom, c.bottom);
            }
        }
        if (line != null) {
            rects.add(line);
        }
        return rects;
    }

    /** Extracts a page's text and notes where each of its characters stands. */
    private static final class PositionStripper extends PDFTextStripper {
        private final float pageHeight;
        private final StringWriter out = new StringWriter();
        private final List<RectF> rects = new ArrayList<>();

        PositionStripper(float pageHeight) throws IOException {
            this.pageHeight = pageHeight;
        }

        String read(PDDocument document) throws IOException {
            writeText(document, out);
            return out.toString();
        }

        RectF[] charRects(int textLength) {
            RectF[] result = new RectF[textLength];
            for (int i = 0; i < Math.min(textLength, rects.size()); i++) {
                result[i] = rects.get(i);
            }
            return result;
        }

        @Override
        protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
            int start = out.getBuffer().length();
            super.writeString(text, textPositions);
            int end = out.getBuffer().length();
            while (rects.size() < start) {
                rects.add(null);
            }
            // Glyphs and characters need not pair one to one (ligatures): each character takes
            // the glyph at its share of the run.
            for (int i = start; i < end; i++) {
                if (textPositions.isEmpty()) {
                    rects.add(null);
                    continue;
                }
                TextPosition p = textPositions.get(Math.min(textPositions.size() - 1,
                        (int) ((long) (i - start) * textPositions.size() / Math.max(1, end - start))));
                float bottom = pageHeight - p.getYDirAdj();
                rects.add(new RectF(p.getXDirAdj(), bottom + p.getHeightDir(),
                        p.getXDirAdj() + p.getWidthDirAdj(), bottom));
            }
        }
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
            // In this stub only entries whose destination is a page of this document get an
            // action, here a GoToAction; other entries, such as links, keep none, unlike the SDK,
            // which keeps an entry's other actions.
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
