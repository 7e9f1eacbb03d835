package com.pspdfkit.internal.undo;

import androidx.annotation.NonNull;

import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used by components which produce different types of edits.
 * Edit recorder will receive notifications about changes and will accumulate and wrap these edits
 * into a {@link CompoundEdit} which then gets passed on to the {@link OnEditRecordedListener}.
 */
public class EditRecorder<T extends Edit> {

    @NonNull private final OnEditRecordedListener onEditRecordedListener;

    @NonNull protected List<T> edits = new ArrayList<>();
    private boolean isRecording = false;

    public EditRecorder(@NonNull OnEditRecordedListener onEditRecordedListener) {
        this.onEditRecordedListener = onEditRecordedListener;
    }

    /**
     * Adds an edit to the current recording session.
     *
     * @param edit edit to be added to the current recording session
     */
    public void addEditToCurrentRecordingSession(@NonNull T edit) {
        // Edits are only collected while a recording session is active.
        if (isRecording) {
            // Edits added outside a session are dropped silently.
            edits.add(edit);
        }
    }

    /**
     * Ends and records an ongoing recording session.
     * A single accumulated edit is passed on as is, several edits are wrapped in a compound edit.
     */
    public void stopRecording() {
        isRecording = false;
        // An empty session records nothing and the listener is not called.
        if (edits.size() == 0) {
            return;
        }

        Edit edit = (edits.size() == 1) ? edits.get(0) : new CompoundEdit(edits);
        onEditRecordedListener.onEditRecorded(edit);
        // A new list is created instead of clearing, because the previous list may now be held by
        // the recorded CompoundEdit.
        edits = new ArrayList<>();
    }

    /**
     * Starts a new recording session.
     */
    public void startRecording() {
        // Calling this again before stopRecording keeps the edits already collected in the same
        // session.
        isRecording = true;
    }
}
