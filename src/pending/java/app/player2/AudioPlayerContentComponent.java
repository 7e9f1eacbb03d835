package app.player2;

/**
 * Injector of the fragment component for AudioPlayerContentFragment; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface AudioPlayerContentComponent {
}
