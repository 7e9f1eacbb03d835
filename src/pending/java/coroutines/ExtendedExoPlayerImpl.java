package coroutines;

/**
 * Injector of the view component for AudioPlayerControllerView; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ExtendedExoPlayerImpl {
}
