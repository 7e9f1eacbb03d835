package app.coroutines2

import androidx.media3.session.MediaController

/** The player screen that hosts the controller view: its connection to the playback session. */
interface PlayerFragmentHolder {
    val mediaController: MediaController?
}
