package app.language;

/**
 * Injector of LanguagePickerFragment, implemented by the fragment component.
 */
public interface LanguagePickerFragment_GeneratedInjector {
}
