package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the content and cover CDNs: builds each loan file and cover from the title it is
 * asked for, here and now. An EPUB 3 zip for e-books, a one-page PDF for magazine issues (and a reflowed EPUB
 * for an issue whose seed says so), a short WAV tone per audiobook track, and a plain one-colour PNG cover.
 */
public final class ContentFiles {
    static final int TRACK_SECONDS = 2;
    static final int SAMPLE_RATE = 8000;

    private ContentFiles() {
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A minimal valid EPUB 3: stored mimetype first, container, package, nav and one chapter per page. */
    static byte[] epub(String productId, String title, String author, int chapters) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int count = Math.max(1, chapters);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            frame(zip, productId, title, "    <dc:creator>" + xml(author) + "</dc:creator>\n", "", "chapter", "Chapter", count);
            for (int i = 1; i <= count; i++) {
                put(zip, "OEBPS/chapter" + i + ".xhtml", page(title, "Chapter " + i,
                        "<p>This is chapter " + i + " of " + count + " of <em>" + xml(title) + "</em> by " + xml(author)
                                + ".</p>\n<p>The library's stand-in server wrote this text for the loan.</p>"));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A magazine issue's reflowed text: an EPUB with one article per page ("Section n", as the issue's PDF has it)
     * and, in its package, the replica map (reflow.json, media type application/borrowbox-reflow+json) that tells
     * which articles stand on which page. Each page holds its own article and the head of the next one.
     */
    static byte[] reflowEpub(String productId, String title, int pages) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int count = Math.max(1, pages);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            frame(zip, productId + ":reflow", title, "",
                    "    <item id=\"map\" href=\"reflow.json\" media-type=\"application/borrowbox-reflow+json\"/>\n",
                    "section", "Section", count);
            StringBuilder map = new StringBuilder("{\"pages\":{");
            for (int i = 1; i <= count; i++) {
                put(zip, "OEBPS/section" + i + ".xhtml", page(title, "Section " + i,
                        "<p>Section " + i + " of <em>" + xml(title) + "</em> as reflowed text.</p>"));
                map.append(i == 1 ? "" : ",").append("\"").append(i - 1).append("\":{\"thumbnail\":\"thumb").append(i)
                        .append(".jpg\",\"articles\":[").append(article(i, 0.5));
                if (i < count) {
                    map.append(",").append(article(i + 1, 0.05));
                }
                map.append("]}");
            }
            put(zip, "OEBPS/reflow.json", map.append("}}").toString());
        }
        return bytes.toByteArray();
    }

    /**
     * An EPUB's stored mimetype, container, package and nav, its spine one file per part (OEBPS/{file}n.xhtml, listed
     * in the nav as "{heading} n"), which the caller then writes.
     */
    private static void frame(ZipOutputStream zip, String identifier, String title, String metadata, String items,
            String file, String heading, int count) throws IOException {
        mimetype(zip);
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                + "  <rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n"
                + "</container>\n");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        String id = file.substring(0, 1);
        for (int i = 1; i <= count; i++) {
            manifest.append("    <item id=\"").append(id).append(i).append("\" href=\"").append(file).append(i)
                    .append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
            spine.append("    <itemref idref=\"").append(id).append(i).append("\"/>\n");
            nav.append("      <li><a href=\"").append(file).append(i).append(".xhtml\">").append(heading).append(" ").append(i).append("</a></li>\n");
        }
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\">\n"
                + "  <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                + "    <dc:identifier id=\"uid\">urn:stub:" + xml(identifier) + "</dc:identifier>\n"
                + "    <dc:title>" + xml(title) + "</dc:title>\n"
                + metadata
                + "    <dc:language>en</dc:language>\n"
                + "    <meta property=\"dcterms:modified\">2024-01-01T00:00:00Z</meta>\n"
                + "  </metadata>\n  <manifest>\n"
                + "    <item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>\n"
                + items + manifest + "  </manifest>\n  <spine>\n" + spine + "  </spine>\n</package>\n");
        put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">\n"
                + "<head><title>" + xml(title) + "</title></head>\n<body>\n"
                + "  <nav epub:type=\"toc\" id=\"toc\"><ol>\n" + nav + "  </ol></nav>\n</body>\n</html>\n");
    }

    /** An article of the replica map: its href and one text block on the page, from y down. */
    private static String article(int section, double y) {
        return "{\"href\":\"section" + section + ".xhtml\",\"blocks\":[{\"coord\":{\"x\":0.05,\"y\":" + y
                + ",\"width\":0.9,\"height\":0.4},\"type\":\"text\",\"order\":1}]}";
    }

    /**
     * A loan's content key or IV as the loan's asset carries it: AES/CBC/PKCS5 encrypted with the key MD5(site + loan
     * + site + loan) and the IV MD5(site + loan), in Base64.
     */
    static String wrap(byte[] secret, String siteId, String loanId) throws GeneralSecurityException {
        String initial = siteId + loanId;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] iv = md5.digest(initial.getBytes(StandardCharsets.UTF_8));
        byte[] key = md5.digest((initial + initial).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(crypt("AES/CBC/PKCS5Padding", key, iv, secret));
    }

    private static byte[] crypt(String transformation, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** The EPUB with each entry but the mimetype AES/CBC/PKCS5 encrypted on its own with the content key and IV. */
    static byte[] sealedEpub(byte[] epub, byte[] key, byte[] iv) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(epub)); ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                byte[] data = in.readAllBytes();
                if (e.getName().equals("mimetype")) {
                    mimetype(zip);
                    continue;
                }
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(crypt("AES/CBC/PKCS5Padding", key, iv, data));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The PDF AES/CTR encrypted with the content key, the block counter in the IV's last four bytes starting at 0. */
    static byte[] sealedPdf(byte[] pdf, byte[] key, byte[] iv) throws GeneralSecurityException {
        byte[] counter = Arrays.copyOf(iv, 16);
        Arrays.fill(counter, 12, 16, (byte) 0);
        return crypt("AES/CTR/NoPadding", key, counter, pdf);
    }

    /** The text of a zip's entry (a book's document). */
    static String entry(byte[] zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (e.getName().equals(name)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        throw LibraryState.error(404, "404", "No document " + name + " in the book.");
    }

    /** An EPUB's first entry: its mimetype, stored uncompressed. */
    public static void mimetype(ZipOutputStream zip) throws IOException {
        byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
        ZipEntry first = new ZipEntry("mimetype");
        first.setMethod(ZipEntry.STORED);
        first.setSize(mimetype.length);
        CRC32 crc = new CRC32();
        crc.update(mimetype);
        first.setCrc(crc.getValue());
        zip.putNextEntry(first);
        zip.write(mimetype);
        zip.closeEntry();
    }

    private static String page(String title, String heading, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n"
                + "<head><title>" + xml(title) + "</title></head>\n<body>\n<h1>" + xml(heading) + "</h1>\n" + body
                + "\n</body>\n</html>\n";
    }

    public static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /**
     * A PDF 1.4 showing the title, with a correct cross-reference table. With more than one page, each page has
     * its section's heading ("Section n") and the document's outline lists the sections.
     */
    static byte[] pdf(String title, int pages) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                .replaceAll("[^\\x20-\\x7e]", "?");
        int n = Math.max(1, pages);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R" + (n > 1 ? " /Outlines 4 0 R" : "") + " >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(i == 0 ? "" : " ").append(5 + 3 * i).append(" 0 R");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add("<< /Type /Outlines /First 7 0 R /Last " + (7 + 3 * (n - 1)) + " 0 R /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            int page = 5 + 3 * i;
            String stream = "BT /F1 24 Tf 60 700 Td (" + text + ") Tj ET\n"
                    + "BT /F1 12 Tf 60 670 Td (" + (n > 1 ? "Section " + (i + 1) : "Made by the library's stand-in server.") + ") Tj ET\n";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (page + 1) + " 0 R >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "endstream");
            objects.add("<< /Title (Section " + (i + 1) + ") /Parent 4 0 R /Dest [" + page + " 0 R /Fit]"
                    + (i > 0 ? " /Prev " + (page - 1) + " 0 R" : "") + (i < n - 1 ? " /Next " + (page + 5) + " 0 R" : "") + " >>");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static int wavSize() {
        return 44 + SAMPLE_RATE * TRACK_SECONDS * 2;
    }

    /** A 16-bit mono PCM WAV tone; each track number gets its own pitch. */
    static byte[] wav(int trackNumber) {
        int samples = SAMPLE_RATE * TRACK_SECONDS;
        ByteBuffer b = ByteBuffer.allocate(wavSize()).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double hz = 220.0 * (1 + trackNumber);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 8000));
        }
        return b.array();
    }

    /** A cover: the title's colour, with a lighter band where a title would sit. */
    static byte[] cover(String hexColour, int width, double aspect) throws IOException {
        int w = Math.max(16, Math.min(width, 800));
        int h = (int) Math.round(w * aspect);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color colour = new Color(Integer.parseInt(hexColour == null ? "808080" : hexColour, 16));
        g.setColor(colour);
        g.fillRect(0, 0, w, h);
        g.setColor(colour.brighter());
        g.fillRect(w / 10, h / 6, w - w / 5, h / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
