package activities;

/**
 * Entry point of the activity component for ProductListActivity; its Hilt base casts the component to it when
 * the activity's context becomes available. The activity has no injected fields.
 */
public interface ProductListActivity_GeneratedInjector {
}
