package app.entrypoint;

/**
 * Entry point to the per-user component. Callers cast the component they get to
 * WebtacleComponent.
 */
public interface ComponentHolder {
}
