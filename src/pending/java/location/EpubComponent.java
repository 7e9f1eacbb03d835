package location;

/**
 * Injector of the activity component for R2EpubActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface EpubComponent {
}
