package app.language;

/**
 * Told which language the reader picked in the language chooser, by its index in the offered
 * languages.
 */
public interface LanguageSelectedListener {
    void onLanguageSelected(int languageIndex);
}
