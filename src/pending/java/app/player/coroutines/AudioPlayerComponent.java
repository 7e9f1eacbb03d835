package app.player.coroutines;

/**
 * Injector of the activity component for AudioPlayerActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface AudioPlayerComponent {
}
