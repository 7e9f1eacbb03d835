/*
 * RichText with a label and no title, span or offset; a null html becomes empty text.
 */
package app.reader3;

public final class TextSection extends RichText {
    public final String label;

    public TextSection(String label, String html) {
        super(null, html == null ? "" : html, null, 0, 24);
        this.label = label;
    }
}
