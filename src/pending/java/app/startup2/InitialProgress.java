package app.startup2;

/** Initial progress state. */
public final class InitialProgress extends SplashState {
    public final int progress;

    public InitialProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InitialProgress)) return false;
        InitialProgress that = (InitialProgress) other;
        return progress == that.progress;
    }

    @Override
    public int hashCode() {
        // The hash is the progress value itself, e.g. 42 hashes to 42, so equal progress gives
        // equal hashes.
        return progress;
    }

    @Override
    public String toString() {
        return "Initial(progress=" + progress + ")";
    }
}
