package coroutines;

/**
 * Injector of the activity component for BorrowBoxMainActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ComponentEntryPoint {
}
