package stubs.server;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the machine-translation service behind the library's translation API, which can't
 * be had here: it translates a book document word by word with a small glossary of the words the
 * stand-in's own books use (ContentFiles), keeping the markup, names and numbers, and marks the
 * document with the target language. Words it doesn't know stay as they are.
 */
final class MachineTranslation {
    static final Map<String, Map<String, String>> GLOSSARY = Map.of(
            "de", Map.ofEntries(Map.entry("this", "dies"), Map.entry("is", "ist"), Map.entry("chapter", "Kapitel"),
                    Map.entry("of", "von"), Map.entry("by", "von"), Map.entry("the", "die"),
                    Map.entry("library's", "Bibliothek"), Map.entry("stand-in", "Ersatz"), Map.entry("server", "Server"),
                    Map.entry("wrote", "schrieb"), Map.entry("text", "Text"), Map.entry("for", "für"), Map.entry("loan", "Ausleihe")),
            "fr", Map.ofEntries(Map.entry("this", "ce"), Map.entry("is", "est"), Map.entry("chapter", "chapitre"),
                    Map.entry("of", "de"), Map.entry("by", "par"), Map.entry("the", "le"),
                    Map.entry("library's", "bibliothèque"), Map.entry("stand-in", "remplaçant"), Map.entry("server", "serveur"),
                    Map.entry("wrote", "a écrit"), Map.entry("text", "texte"), Map.entry("for", "pour"), Map.entry("loan", "prêt")));
    /** The languages the service translates into. */
    static final List<String> LANGUAGES = List.of("de", "fr");

    private static final Pattern TEXT = Pattern.compile(">([^<]+)<");
    private static final Pattern WORD = Pattern.compile("[\\p{L}][\\p{L}'-]*");

    private MachineTranslation() {
    }

    /** The (X)HTML document with the text between its tags translated into the language. */
    static String translate(String document, String language) {
        Map<String, String> words = GLOSSARY.get(language);
        if (words == null) {
            throw LibraryState.error(400, LibraryState.ERR_BAD_REQUEST, "No translation into " + language + ".");
        }
        StringBuilder out = new StringBuilder();
        Matcher text = TEXT.matcher(document);
        while (text.find()) {
            text.appendReplacement(out, Matcher.quoteReplacement(">" + translateText(text.group(1), words) + "<"));
        }
        text.appendTail(out);
        return out.toString().replaceFirst("<html ", "<html xml:lang=\"" + language + "\" lang=\"" + language + "\" ");
    }

    private static String translateText(String text, Map<String, String> words) {
        StringBuilder out = new StringBuilder();
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            String found = word.group();
            String translated = words.get(found.toLowerCase(Locale.ROOT));
            if (translated != null && Character.isUpperCase(found.charAt(0))) {
                translated = Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
            }
            word.appendReplacement(out, Matcher.quoteReplacement(translated == null ? found : translated));
        }
        word.appendTail(out);
        return out.toString();
    }
}
