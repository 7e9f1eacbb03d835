package playback;

/**
 * Injector of the service component for PlaybackService; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface PlaybackServiceComponent {
}
