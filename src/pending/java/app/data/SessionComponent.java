package app.data;

/**
 * The per-environment session component JwsManager.environment() hands out.
 */
public interface SessionComponent {
}
