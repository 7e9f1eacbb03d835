/*
 * Shows an existing InstantComment as a read-only note editor card. Author, text, id and creation
 * date come from the comment. Type, color and the annotation come from the root annotation, and so
 * does the icon name, but only when that annotation is a NoteAnnotation. The creation date is
 * formatted once, in the constructor. Apart from the set of enabled contextual menu items, every
 * setter does nothing, and the card refuses content changes, text editing and saving.
 */
package com.pspdfkit.instant.internal.annotations.comments.adapter.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.instant.internal.annotations.comments.InstantComment;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
import com.pspdfkit.internal.utilities.Preconditions;

import java.text.DateFormat;
import java.util.EnumSet;
import java.util.Set;

/**
 * An implementation of {@link NoteEditorContentCard} representing an Instant comment in the view.
 */
public class NoteEditorInstantCommentContentCard implements NoteEditorContentCard {
    /**
     * Source of the author name, text, id and creation date shown by this card.
     */
    @NonNull private final InstantComment comment;
    @NonNull private final Annotation rootAnnotation;
    /**
     * Formatted once, so repeated calls return the same string; unlike the add-new card, this is
     * the comment's own creation date, not the current time.
     */
    @NonNull private final String creationDateText;
    @NonNull private final Set<NoteEditorContract.AdapterView.ContextualMenuItem> enabledContextualMenuItems;

    public NoteEditorInstantCommentContentCard(@NonNull InstantComment comment,
                                               @NonNull Annotation rootAnnotation) {
        Preconditions.requireArgumentNotNull(comment, "comment");
        Preconditions.requireArgumentNotNull(rootAnnotation, "rootAnnotation");

        this.comment = comment;
        this.rootAnnotation = rootAnnotation;

        creationDateText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(comment.getCreationDate());

        // Empty until setEnabledContextualMenuItems is called.
        this.enabledContextualMenuItems = EnumSet.noneOf(NoteEditorContract.AdapterView.ContextualMenuItem.class);
    }

    @NonNull
    public InstantComment getComment() {
        return comment;
    }

    @Override
    public long getId() {
        // Widens the int hashCode of the comment id to a long, so ids only span the int range, and
        // two comments with equal ids get the same card id; for example, a hashCode of -5 becomes
        // -5L.
        return comment.getCommentId().hashCode();
    }

    @NonNull
    @Override
    public AnnotationType getAnnotationType() {
        return rootAnnotation.getType();
    }

    @Override
    public int getColor() {
        return rootAnnotation.getColor();
    }

    @Override
    public boolean isContentEditingTextAreaEnabled() { return false; }

    @Override
    public void setColor(int color) {
        // Do nothing.
    }

    @Nullable
    @Override
    public String getAuthorName() {
        return comment.getAuthorName();
    }

    @Nullable
    @Override
    public String getIconName() {
        // Only a NoteAnnotation supplies an icon name; any other annotation type yields null.
        if (rootAnnotation instanceof NoteAnnotation) {
            final NoteAnnotation noteAnnotation = (NoteAnnotation) rootAnnotation;
            return noteAnnotation.getIconName();
        }
        return null;
    }

    @Override
    public void setIconName(@Nullable String iconName) {
        // Do nothing.
    }

    @Nullable
    @Override
    public String getContentText() {
        // Read from the comment on each call; no local copy is kept.
        return comment.getText();
    }

    /**
     * Comment text cannot be changed through this card.
     */
    @Override
    public void setContentText(@Nullable String contentText) {
        // Do nothing.
    }

    @NonNull
    @Override
    public String getCreationDateText() {
        return creationDateText;
    }

    @Nullable
    @Override
    public String getSubject() {
        return null;
    }

    @NonNull
    @Override
    public Set<NoteEditorContract.AdapterView.ContextualMenuItem> getEnabledContextualToolbarItems() {
        // Returns a copy, so a caller cannot change the card's set through the result.
        return EnumSet.copyOf(enabledContextualMenuItems);
    }

    @Override
    public void setEnabledContextualMenuItems(@NonNull Set<NoteEditorContract.AdapterView.ContextualMenuItem> contextualMenuItems) {
        // Checked before clearing, so a rejected null leaves the current items in place.
        Preconditions.requireArgumentNotNull(contextualMenuItems, "contextualMenuItems");
        this.enabledContextualMenuItems.clear();
        this.enabledContextualMenuItems.addAll(contextualMenuItems);
    }

    @Nullable
    @Override
    public Annotation getAnnotation() {
        return rootAnnotation;
    }

    @Nullable
    @Override
    public AnnotationReviewSummary getAnnotationReviewSummary() {
        return null;
    }

    @Override
    public void setAnnotationReviewSummary(@Nullable AnnotationReviewSummary summary) {
        // Do nothing.
    }

    @Override
    public boolean isReviewStatusBoxExpanded() {
        return false;
    }

    @Override
    public void setReviewStatusBoxExpanded(boolean isExpanded) {
        // There is no expandable review status in an Instant comments implementation.
    }

    @Override
    public boolean shouldReceiveContentChanges() {
        // Returns false, so together with the disabled text area, content edits are not taken in.
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean prefersExplicitInteractionForCommentCreation() {
        // Returns false, unlike the add-new card, which returns true.
        return false;
    }

    @Override
    public boolean isAddNewReplyPlaceholder() {
        return false;
    }
}
