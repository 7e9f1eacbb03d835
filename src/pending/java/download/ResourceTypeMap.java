package download;

/**
 * Injector of the service component for DownloadService; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface ResourceTypeMap {
}
