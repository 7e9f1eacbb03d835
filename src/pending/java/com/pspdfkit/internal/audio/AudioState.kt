package com.pspdfkit.internal.audio

import android.os.Parcel
import android.os.Parcelable
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.SoundAnnotation
import com.pspdfkit.internal.annotations.ParceledAnnotation
import com.pspdfkit.internal.model.InternalPdfDocument
import compat.readParcelableCompat
import io.reactivex.rxjava3.core.Maybe

/**
 * Internal helper class to express the state of an audio recording or playback on a sound annotation.
 */
class AudioState private constructor(
    private val annotation: ParceledAnnotation,

    /** If the audio is currently resumed. */
    val isResumed: Boolean,

    /** If the recording is currently running. */
    val isRecording: Boolean,

    /** Offset of the playback in milliseconds. */
    val offsetMs: Int,
) : Parcelable {

    /**
     * This takes isRecording before isResumed, while the primary constructor takes them the other
     * way round, so the delegation swaps them.
     */
    constructor(
        annotation: SoundAnnotation,
        isRecording: Boolean = false,
        isResumed: Boolean = false,
        offsetMs: Int = 0,
    ) : this(ParceledAnnotation(annotation), isResumed, isRecording, offsetMs)

    /**
     * Reads must keep the order of writeToParcel: annotation, isResumed, isRecording, offsetMs. A
     * missing annotation throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelableCompat(ParceledAnnotation::class.java.classLoader)!!,
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        parcel.readInt(),
    )

    /**
     * Resolves the stored annotation in the given document, emitting it only if it is a sound annotation.
     */
    fun getAnnotationAsync(document: InternalPdfDocument): Maybe<SoundAnnotation> =
        annotation.getAnnotation(document)
            .filter { it.type === AnnotationType.SOUND }
            .cast(SoundAnnotation::class.java)

    /* Parcelable implementation. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(annotation, 0)
        dest.writeByte((if (isResumed) 1 else 0).toByte())
        dest.writeByte((if (isRecording) 1 else 0).toByte())
        dest.writeInt(offsetMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so Android finds it as the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<AudioState> {
        override fun createFromParcel(parcel: Parcel): AudioState = AudioState(parcel)

        override fun newArray(size: Int): Array<AudioState?> = arrayOfNulls(size)
    }
}
