/*
 * Immutable message carrying a volume level. Two messages are equal when their volumes match, and
 * the volume itself is the hash code, which keeps equals and hashCode consistent.
 */
package app.audio;

public final class AudioVolumeMessage {
    public final int volume;

    public AudioVolumeMessage(int volume) {
        this.volume = volume;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other ? true : (other instanceof AudioVolumeMessage ? this.volume == ((AudioVolumeMessage)other).volume : false);
    }

    @Override
    public final int hashCode() {
        return this.volume;
    }

    @Override
    public final String toString() {
        return "AudioVolumeMessage(volume=" + this.volume + ')';
    }
}
