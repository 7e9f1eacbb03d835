package smil;

/**
 * The screen a SMIL read-aloud player reports to. Players and trackers hold it as this type and
 * cast it to the reader activity where they need its members.
 */
public interface PlayerStateListener {
}
