package app.context;

/**
 * Builds the binding with the given id of the singleton component. Scoped bindings are wrapped
 * once in a double check by CommonUtils.provideFactory; ids 2 and 21 are handed out unwrapped, so
 * each get() builds a new builder.
 */
public final class SwitchingProvider implements dagger.internal.Provider {
    public final AppComponent component;
    public final int id;

    /**
     * The component is still being constructed when ids 2 and 21 are created, so nothing here
     * reads its fields.
     */
    public SwitchingProvider(AppComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 2:
                // The session component builder JwsManager fills for each environment.
                return new SessionStoreFactory(this.component);
            case 21:
                // The per-user component builder MultiDatabaseManager fills for each user.
                return new WebtacleBuilder(this.component);
            default:
                throw new AssertionError(this.id);
        }
    }
}
