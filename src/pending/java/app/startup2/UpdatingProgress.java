package app.startup2;

/** Updating progress state. */
public final class UpdatingProgress extends SplashState {
    public final int progress;

    public UpdatingProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdatingProgress)) return false;
        UpdatingProgress that = (UpdatingProgress) other;
        return progress == that.progress;
    }

    @Override
    public int hashCode() {
        // The hash is the progress value itself. toString says "Updating" to tell it apart from
        // InitialProgress.
        return progress;
    }

    @Override
    public String toString() {
        return "Updating(progress=" + progress + ")";
    }
}
