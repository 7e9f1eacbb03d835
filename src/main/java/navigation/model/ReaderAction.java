package navigation.model;

/**
 * Where a table of contents entry leads: a place in an EPUB ({@link ReadiumAction}) or a PDF
 * action ({@link PspdfkitAction}).
 */
public abstract class ReaderAction {
}
