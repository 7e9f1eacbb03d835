/*
 * Holds immutable checkpoint settings: maximum checkpoint age, folder name and timed-checkpoint
 * interval. A Builder starts from defaults and lets callers override each value with chainable
 * setters. build() then copies the current values into a new configuration.
 */
package com.pspdfkit.internal.document.checkpoint;

import androidx.annotation.NonNull;

public class CheckpointerConfiguration {
    public final long maxAllowedCheckpointAgeMs;

    @NonNull
    public final String checkpointFolder;
    public final long timedCheckpointIntervalMs;

    public static class Builder {
        /**
         * The default is 604800000 ms, seven days. Setters do no range checks, so zero or negative
         * values pass through unchanged.
         */
        private long maxAllowedCheckpointAgeMs = 604800000L;

        @NonNull
        private String checkpointFolder = "PSPDFDocumentCheckpoints";
        /**
         * The default is 30000 ms, thirty seconds.
         */
        private long timedCheckpointIntervalMs = 30000;

        @NonNull
        public CheckpointerConfiguration build() {
            // The trailing 0 only selects the public four-argument constructor, and its value is
            // never read.
            return new CheckpointerConfiguration(this.maxAllowedCheckpointAgeMs, this.checkpointFolder, this.timedCheckpointIntervalMs, 0);
        }

        @NonNull
        public Builder setCheckpointFolder(@NonNull String checkpointFolder) {
            this.checkpointFolder = checkpointFolder;
            return this;
        }

        @NonNull
        public Builder setMaxAllowedCheckpointAgeMs(long maxAllowedCheckpointAgeMs) {
            this.maxAllowedCheckpointAgeMs = maxAllowedCheckpointAgeMs;
            return this;
        }

        @NonNull
        public Builder setTimedCheckpointIntervalMs(long timedCheckpointIntervalMs) {
            this.timedCheckpointIntervalMs = timedCheckpointIntervalMs;
            return this;
        }
    }

    /**
     * Forwards to the private constructor and drops accessMarker, so callers outside the class
     * construct through this overload.
     */
    public CheckpointerConfiguration(long maxAllowedCheckpointAgeMs, String checkpointFolder, long timedCheckpointIntervalMs, int accessMarker) {
        this(maxAllowedCheckpointAgeMs, checkpointFolder, timedCheckpointIntervalMs);
    }

    private CheckpointerConfiguration(long maxAllowedCheckpointAgeMs, @NonNull String checkpointFolder, long timedCheckpointIntervalMs) {
        this.maxAllowedCheckpointAgeMs = maxAllowedCheckpointAgeMs;
        this.checkpointFolder = checkpointFolder;
        this.timedCheckpointIntervalMs = timedCheckpointIntervalMs;
    }
}
