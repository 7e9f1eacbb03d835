/*
 * Undoes and redoes giving a sound annotation its embedded audio. Redo sets the edit's audio data
 * and undo sets the source to null. Each change then goes through one helper that pushes it to the
 * annotation's internal object and notifies the provider. The can checks report true only when the
 * edit resolves, through the object number map, to an existing SoundAnnotation.
 */
package com.pspdfkit.internal.undo.annotations;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.annotations.sound.EmbeddedAudioSource;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.undo.BaseUndoExecutor;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

public class AudioResourceUndoExecutor extends AnnotationUndoExecutor<AudioResourceEdit> {

    public AudioResourceUndoExecutor(@NonNull InternalAnnotationProvider annotationProvider,
                                     @NonNull SparseIntArray objectNumberMap,
                                     @Nullable BaseUndoExecutor.UndoExecutorListener<? super AudioResourceEdit> listener) {
        super(annotationProvider, objectNumberMap, AudioResourceEdit.class, listener);
    }

    private boolean isSupportedAnnotation(AudioResourceEdit edit) {
        // Throws IllegalStateException when no annotation matches; both can methods catch it and
        // return false.
        final Annotation annotation = retrieveEditedAnnotation(edit);
        return annotation instanceof SoundAnnotation;
    }

    private void updateAnnotation(@NonNull SoundAnnotation soundAnnotation, @Nullable EmbeddedAudioSource embeddedAudioSource) {
        soundAnnotation.setAudioSource(embeddedAudioSource);
        // Syncs the internal object after the setter, so the provider is notified only once that
        // object has the new source.
        soundAnnotation.getInternal().synchronizeToNativeObjectIfAttached();
        annotationProvider.notifyAnnotationUpdated(soundAnnotation);
    }

    @Override
    public boolean canRedo(@NonNull AudioResourceEdit edit) {
        try {
            return isSupportedAnnotation(edit);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean canUndo(@NonNull AudioResourceEdit edit) {
        try {
            return isSupportedAnnotation(edit);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void performRedo(@NonNull AudioResourceEdit edit) throws RedoEditFailedException {
        try {
            Annotation annotation = retrieveEditedAnnotation(edit);
            // Any other annotation type is skipped without error, so redo finishes without
            // changing anything.
            if (annotation instanceof SoundAnnotation) {
                updateAnnotation((SoundAnnotation) annotation, edit.audioData);
            }
        } catch (Exception e) {
            throw new RedoEditFailedException("Could not perform redo operation.", e);
        }
    }

    @Override
    public void performUndo(@NonNull AudioResourceEdit edit) throws UndoEditFailedException {
        try {
            Annotation annotation = retrieveEditedAnnotation(edit);
            if (annotation instanceof SoundAnnotation) {
                // Undo clears the source to null instead of restoring an earlier one.
                updateAnnotation((SoundAnnotation) annotation, null);
            }
        } catch (Exception e) {
            throw new UndoEditFailedException("Could not perform undo operation.", e);
        }
    }
}
