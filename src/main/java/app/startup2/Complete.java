package app.startup2;

import java.io.File;

import com.typesafe.config.impl.f1_2;

/** Complete state with a file. */
public final class Complete extends SendLogState {
    public final File file;

    public Complete(File file) {
        this.file = file;
    }

    /**
     * Equal when the File values are equal. File equality compares abstract pathnames, not file
     * contents or existence.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Complete)) return false;
        Complete that = (Complete) other;
        if (!f1_2.e(file, that.file)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "Complete(file=" + file + ")";
    }
}
