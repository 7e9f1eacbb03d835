package magazines;

/**
 * Entry point of the activity component for MyMagazinesActivity; its Hilt base casts the component to it when
 * the activity's context becomes available. The activity has no injected fields.
 */
public interface MyMagazinesActivity_GeneratedInjector {
}
