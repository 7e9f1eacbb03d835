package providers;

/**
 * Module instance handed to the singleton component; type tells the two instances apart.
 */
public final class TypedProviderModule {
    public final int type;

    public TypedProviderModule(int type) {
        this.type = type;
    }
}
