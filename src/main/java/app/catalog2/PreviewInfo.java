package app.catalog2;

public final class PreviewInfo {
    public final String name;
    public final String description;
    public final int count;

    /**
     * Nothing is checked here, so name and description may be null.
     */
    public PreviewInfo(String name, String description, int count) {
        this.name = name;
        this.description = description;
        this.count = count;
    }
}
