package com.pspdfkit.internal.audio.manager

import com.pspdfkit.internal.utilities.ListenerCollection
import com.pspdfkit.ui.audio.AudioModeListeners.AudioPlaybackModeChangeListener
import com.pspdfkit.ui.audio.AudioModeListeners.AudioRecordingModeChangeListener
import com.pspdfkit.ui.audio.AudioPlaybackController
import com.pspdfkit.ui.audio.AudioRecordingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Playback and recording listeners are kept in separate collections, and each notify method
 * reaches only the collection that matches its controller type.
 */
class AudioListenersCollection : AudioEventDispatcher {
    private val audioPlaybackModeChangeListeners =
        ListenerCollection<AudioPlaybackModeChangeListener>()
    private val audioRecordingModeChangeListener =
        ListenerCollection<AudioRecordingModeChangeListener>()

    /**
     * Add an [AudioPlaybackModeChangeListener].
     */
    override fun addAudioPlaybackModeChangeListener(listener: AudioPlaybackModeChangeListener) {
        // Duplicate handling is left to ListenerCollection; this method adds no check of its own.
        audioPlaybackModeChangeListeners.add(listener)
    }

    /**
     * Add an [AudioRecordingModeChangeListener].
     */
    override fun addAudioRecordingModeChangeListener(listener: AudioRecordingModeChangeListener) {
        audioRecordingModeChangeListener.add(listener)
    }

    /**
     * Notify the playback listeners on the main thread that the playback mode of [controller] has changed.
     */
    override fun notifyAudioPlaybackModeChanged(controller: AudioPlaybackController) {
        // Each call builds a new scope that nothing cancels, so delivery is queued on the main
        // thread and listeners may run after this method returns, even when it is called from the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            audioPlaybackModeChangeListeners.forEach {
                it.onChangeAudioPlaybackMode(
                    controller,
                )
            }
        }
    }

    /**
     * Notify the playback listeners on the main thread that playback mode was entered with [controller].
     */
    override fun notifyAudioPlaybackModeEntered(controller: AudioPlaybackController) {
        // This uses the same main-thread hand-off as the change notification, and the same
        // controller is passed unchanged to every listener.
        CoroutineScope(Dispatchers.Main).launch {
            audioPlaybackModeChangeListeners.forEach {
                it.onEnterAudioPlaybackMode(
                    controller,
                )
            }
        }
    }

    /**
     * Notify the playback listeners on the main thread that playback mode was exited with [controller].
     */
    override fun notifyAudioPlaybackModeExited(controller: AudioPlaybackController) {
        CoroutineScope(Dispatchers.Main).launch {
            audioPlaybackModeChangeListeners.forEach {
                it.onExitAudioPlaybackMode(
                    controller,
                )
            }
        }
    }

    /**
     * Notify the recording listeners on the main thread that the recording mode of [controller] has changed.
     */
    override fun notifyAudioRecordingModeChanged(controller: AudioRecordingController) {
        // Recording events follow the playback pattern: a fresh main-thread scope per call, so
        // listeners always run on the main thread whatever thread calls this.
        CoroutineScope(Dispatchers.Main).launch {
            audioRecordingModeChangeListener.forEach {
                it.onChangeAudioRecordingMode(
                    controller,
                )
            }
        }
    }

    /**
     * Notify the recording listeners on the main thread that recording mode was entered with [controller].
     */
    override fun notifyAudioRecordingModeEntered(controller: AudioRecordingController) {
        CoroutineScope(Dispatchers.Main).launch {
            audioRecordingModeChangeListener.forEach {
                it.onEnterAudioRecordingMode(
                    controller,
                )
            }
        }
    }

    /**
     * Notify the recording listeners on the main thread that recording mode was exited with [controller].
     */
    override fun notifyAudioRecordingModeExited(controller: AudioRecordingController) {
        CoroutineScope(Dispatchers.Main).launch {
            audioRecordingModeChangeListener.forEach {
                it.onExitAudioRecordingMode(
                    controller,
                )
            }
        }
    }

    /**
     * Remove an [AudioPlaybackModeChangeListener].
     */
    override fun removeAudioPlaybackModeChangeListener(listener: AudioPlaybackModeChangeListener) {
        audioPlaybackModeChangeListeners.remove(listener)
    }

    /**
     * Remove an [AudioRecordingModeChangeListener].
     */
    override fun removeAudioRecordingModeChangeListener(listener: AudioRecordingModeChangeListener) {
        audioRecordingModeChangeListener.remove(listener)
    }
}
