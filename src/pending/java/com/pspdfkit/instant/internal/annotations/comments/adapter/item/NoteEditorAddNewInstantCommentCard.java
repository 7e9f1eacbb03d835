/*
 * Represents, as a note editor card, a new Instant comment that the user is still typing against a
 * root annotation. The card takes its type, color and annotation from the root annotation. Author
 * name, icon name and id are fixed when the card is built. The typed text and the set of enabled
 * contextual menu items are the only state that changes. The card accepts content changes and
 * keeps its text area editable, yet reports that it should not be saved and that comment creation
 * needs explicit interaction.
 */
package com.pspdfkit.instant.internal.annotations.comments.adapter.item;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
import com.pspdfkit.internal.utilities.Preconditions;

import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * Implementation of {@link NoteEditorContentCard} representing the Add new Instant comment card in view.
 */
public class NoteEditorAddNewInstantCommentCard implements NoteEditorContentCard {

    /**
     * The annotation the new comment belongs to; type and color are read from it on every call
     * rather than cached here.
     */
    @NonNull private final Annotation rootAnnotation;
    @NonNull private final String authorName;
    @NonNull private final String iconName;
    @NonNull private final Set<NoteEditorContract.AdapterView.ContextualMenuItem> enabledMenuItems;
    /**
     * Value returned by getId; the IntRange annotation asks for at least 1, but the constructor
     * does not check it.
     */
    private final long cardId;

    /**
     * Text typed so far; null until setContentText is first called.
     */
    @Nullable private String text;

    public NoteEditorAddNewInstantCommentCard(@NonNull String iconName,
                                              @NonNull Annotation rootAnnotation,
                                              @NonNull String authorName,
                                              @IntRange(from = 1) long cardId) {
        Preconditions.requireArgumentNotNull(iconName, "iconName");
        Preconditions.requireArgumentNotNull(rootAnnotation, "rootAnnotation");
        Preconditions.requireArgumentNotNull(authorName, "authorName");
        this.iconName = iconName;
        this.rootAnnotation = rootAnnotation;
        this.authorName = authorName;
        this.cardId = cardId;

        // Starts with no menu items enabled; an EnumSet gives a mutable set that the setter can
        // clear and refill in place.
        enabledMenuItems = EnumSet.noneOf(NoteEditorContract.AdapterView.ContextualMenuItem.class);
    }

    @Override
    public long getId() {
        return cardId;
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

    /**
     * Color always follows the root annotation, so it cannot be changed through this card.
     */
    @Override
    public void setColor(int color) {
        // Do nothing.
    }

    @NonNull
    @Override
    public String getAuthorName() {
        return authorName;
    }

    @NonNull
    @Override
    public String getIconName() {
        return iconName;
    }

    /**
     * The icon name stays as given to the constructor.
     */
    @Override
    public void setIconName(@Nullable String iconName) {
        // Do nothing.
    }

    @Nullable
    @Override
    public String getContentText() {
        return text;
    }

    @Override
    public void setContentText(@Nullable String contentText) {
        // Stores each edit so getContentText returns the latest typed text.
        this.text = contentText;
    }

    @Nullable
    @Override
    public String getCreationDateText() {
        // Formats the current time on every call, with a medium date and short time in the default
        // locale, so the shown date is the moment of display, not a stored value.
        return  DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(new Date());
    }

    @Nullable
    @Override
    public String getSubject() {
        return null;
    }

    @NonNull
    @Override
    public Set<NoteEditorContract.AdapterView.ContextualMenuItem> getEnabledContextualToolbarItems() {
        // Returns a copy, so changes a caller makes to the result do not reach the card's own set.
        return EnumSet.copyOf(enabledMenuItems);
    }

    @Override
    public void setEnabledContextualMenuItems(@NonNull Set<NoteEditorContract.AdapterView.ContextualMenuItem> enabledMenuItems) {
        // Replaces the contents in place so the final field keeps the same set object.
        this.enabledMenuItems.clear();
        this.enabledMenuItems.addAll(enabledMenuItems);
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
        // Returns true so edits reach setContentText.
        return true;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean prefersExplicitInteractionForCommentCreation() {
        // Returns true, whereas NoteEditorInstantCommentContentCard returns false for the same
        // query.
        return true;
    }

    @Override
    public boolean isAddNewReplyPlaceholder() {
        return false;
    }

    @Override
    public boolean isContentEditingTextAreaEnabled() {
        return true;
    }
}
