package com.pspdfkit.internal.audio.recording

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import com.pspdfkit.internal.permission.PermissionProvider

/** The number of bits, in which our audio is recorded. */
private const val SAMPLE_SIZE = 16

/** Mono audio. */
private const val CHANNEL_COUNT = 1

/** This format enables PCM 16 bit audio recording. */
private const val AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT

/** This format enables audio recording in mono. */
private const val AUDIO_FORMAT_CHANNEL = AudioFormat.CHANNEL_IN_MONO

/** How long to wait for the recording thread to finish. */
private const val RECORDING_THREAD_JOIN_MS = 5000L

/**
 * True only when both the RECORD_AUDIO check and the microphone feature check pass.
 */
internal fun Context.canRecordAudio(): Boolean {
    val permissionProvider = PermissionProvider.implementation(this)
    // Because && short-circuits, the microphone feature is queried only after the permission check
    // succeeds.
    return permissionProvider.hasPermissionInManifest(Manifest.permission.RECORD_AUDIO) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
}
