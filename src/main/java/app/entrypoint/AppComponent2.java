package app.entrypoint;

import app.startup2.SystemRepository;

/**
 * Entry point to the singleton component for the periodic task execution times.
 */
public interface AppComponent2 {
    SystemRepository getDatabaseClient();
}
