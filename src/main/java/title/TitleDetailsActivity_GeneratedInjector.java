package title;

/**
 * Entry point of the activity component for TitleDetailsActivity; its Hilt base casts the component to it when
 * the activity's context becomes available. The activity has no injected fields.
 */
public interface TitleDetailsActivity_GeneratedInjector {
}
