/*
 * Builds sound annotation configurations that support the note property plus two audio recording
 * settings. Each setter stores its value in the properties map under its own key and returns the
 * builder for chaining. build wraps the map directly, with no preparation step.
 */
package com.pspdfkit.internal.annotations.configuration

import androidx.annotation.IntRange

import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.SoundAnnotationConfiguration

internal class SoundAnnotationConfigurationBuilder : AnnotationConfigurationBuilder<SoundAnnotationConfiguration.Builder>(
    AnnotationProperty.ANNOTATION_NOTE,
),
    SoundAnnotationConfiguration.Builder {

    override fun build(): SoundAnnotationConfiguration {
        return SoundAnnotationConfigurationImpl(properties)
    }

    /**
     * The limit is in milliseconds. The lower bound of 1 is a lint annotation only and is not
     * checked at runtime.
     */
    override fun setAudioRecordingTimeLimit(@IntRange(from = 1) recordingTimeLimitMs: Int): SoundAnnotationConfiguration.Builder = apply {
        properties.put(AnnotationConfigurationKey.AUDIO_RECORDING_TIME_LIMIT, recordingTimeLimitMs)
    }

    override fun setAudioRecordingSampleRate(@IntRange(from = 8000) sampleRate: Int): SoundAnnotationConfiguration.Builder = apply {
        properties.put(AnnotationConfigurationKey.AUDIO_RECORDING_SAMPLE_RATE, sampleRate)
    }
}
