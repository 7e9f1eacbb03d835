/*
 * Declares how changes to audio playback and recording modes are announced. It extends
 * AudioModeListeners with notify methods for entering, changing and exiting each mode, and each
 * method receives the controller involved.
 */
package com.pspdfkit.internal.audio.manager

import androidx.annotation.UiThread
import com.pspdfkit.ui.audio.AudioModeListeners
import com.pspdfkit.ui.audio.AudioPlaybackController
import com.pspdfkit.ui.audio.AudioRecordingController

/**
 * An interface to dispatch changes of the current audio playback and recording mode.
 */
interface AudioEventDispatcher : AudioModeListeners {
    @UiThread
    fun notifyAudioPlaybackModeChanged(audioPlaybackController: AudioPlaybackController)

    @UiThread
    fun notifyAudioPlaybackModeEntered(audioPlaybackController: AudioPlaybackController)

    @UiThread
    fun notifyAudioPlaybackModeExited(audioPlaybackController: AudioPlaybackController)

    @UiThread
    fun notifyAudioRecordingModeChanged(audioRecordingController: AudioRecordingController)

    @UiThread
    fun notifyAudioRecordingModeEntered(audioRecordingController: AudioRecordingController)

    @UiThread
    fun notifyAudioRecordingModeExited(audioRecordingController: AudioRecordingController)
}
