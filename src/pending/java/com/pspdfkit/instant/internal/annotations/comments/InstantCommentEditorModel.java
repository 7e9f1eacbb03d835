/*
 * Backs the note editor for the Instant comments of one annotation. It turns the provider's
 * comment list into content cards, appends at most one in-progress draft card, and pushes each
 * card list through a replay subject that the view observes. Most refreshes, and every attach and
 * remove, run on an IO scheduler through publishAsyncValue, so their results arrive asynchronously
 * and a failed task terminates the stream. The constructor registers an update listener on the
 * annotation. Updates to that same annotation trigger a refresh, while its removal clears the
 * draft, unsubscribes and completes the subject, after which the model cannot publish again.
 */
package com.pspdfkit.instant.internal.annotations.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager;
import com.pspdfkit.annotations.note.AnnotationStateChange;
import com.pspdfkit.instant.internal.annotations.InstantAnnotationProviderImpl;
import com.pspdfkit.instant.internal.annotations.comments.adapter.item.NoteEditorAddNewInstantCommentCard;
import com.pspdfkit.instant.internal.annotations.comments.adapter.item.NoteEditorInstantCommentContentCard;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.annotations.note.adapter.item.NoteEditorAnnotationContentCard;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.functions.ObjectHelper;
import io.reactivex.rxjava3.internal.observers.j_2;
import io.reactivex.rxjava3.subjects.ReplaySubject;
import io.reactivex.rxjava3.subjects.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A model for reading and writing Instant comments to {@link Annotation}s.
 */
public final class InstantCommentEditorModel implements NoteEditorContract.Model, AnnotationProvider.OnAnnotationUpdatedListener {

    /**
     * Emits whole card lists; an onError from a failed task or the onComplete from
     * unsubscribeAnnotation ends it for all subscribers.
     */
    @NonNull private final ReplaySubject cardPublisher;
    @NonNull private final String title;
    @NonNull private final Scheduler cardRefreshScheduler;
    /**
     * Last list cached by a synchronous fetch or by refreshCurrentCards, null until then; volatile
     * because refreshCurrentCards writes it on the IO scheduler.
     */
    @Nullable private volatile List<NoteEditorContentCard> currentCommentCards;
    @NonNull private final Annotation annotation;
    @NonNull private final InstantAnnotationProviderImpl annotationProvider;
    /**
     * The single draft card for a new comment, or null; while it is set canAddNewComments returns
     * false and cardsFromComments appends it to every list.
     */
    @Nullable private volatile NoteEditorAddNewInstantCommentCard currentlyEditedCommentDraft;
    @NonNull private final AnnotationPreferencesManager annotationPreferences;
    @Nullable private NoteEditorContract.ModelChangeListener listener;

    /**
     * Lets unsubscribeAnnotation remove the listener and complete the subject only once.
     */
    private boolean isSubscribed;

    // Seeded from zero, so the first card Id will be 1.
    private long lastCommentCardId = 0;

    public InstantCommentEditorModel(@NonNull final Context context, @NonNull final Annotation annotation,
                                     @NonNull AnnotationPreferencesManager annotationPreferences,
                                     @NonNull InstantAnnotationProviderImpl annotationProvider) {
        Preconditions.requireArgumentNotNull(context, "context");
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        Preconditions.requireArgumentNotNull(annotationPreferences, "annotationPreferences");
        Preconditions.requireArgumentNotNull(annotationProvider, "annotationProvider");

        this.annotation = annotation;
        this.title = context.getString(R.string.pspdf__annotation_type_instantComments);
        subscribe(annotation);
        this.annotationPreferences = annotationPreferences;
        this.annotationProvider = annotationProvider;

        // Replays only the latest list of cards to new subscribers.
        ObjectHelper.verifyPositive(1, "maxSize");
        this.cardPublisher = new ReplaySubject(new l_2());
        // Every asynchronous card task started by publishAsyncValue runs on this scheduler.
        this.cardRefreshScheduler = Modules.getThreading().getIoScheduler(5);
    }

    @Override
    public void setModelChangeListener(@Nullable NoteEditorContract.ModelChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAnnotationContentSharingEnabled() {
        return false;
    }

    @Override
    public boolean isAnnotationStyleEditingEnabled() {
        return false;
    }

    @Override
    public boolean isAnnotationStyleColorPickerEnabled() {
        return false;
    }

    @Override
    public boolean isAnnotationStyleIconPickerEnabled() {
        return false;
    }

    @Override
    public boolean allowsSettingStatusForItemOfCard(@NonNull NoteEditorContentCard card) {
        return false;
    }

    @Override
    public boolean allowsShowingCommentThreads() {
        return true;
    }

    @Override
    public boolean allowsDeletingItemOfCard(@NonNull NoteEditorContentCard card) {
        // Only saved comment cards can be deleted; the draft card and any other card type return
        // false.
        if (card instanceof NoteEditorInstantCommentContentCard) {
            final NoteEditorInstantCommentContentCard noteCard = (NoteEditorInstantCommentContentCard)card;
            return canDeleteComment(noteCard.getComment());
        }

        return false;
    }

    @Override
    public boolean isAnnotationEditingEnabled() {
        return false;
    }

    @Override
    public boolean canAddNewComments() {
        return currentlyEditedCommentDraft == null && canAddComments();
    }

    private boolean canAddComments() {
        return true;
    }

    private boolean canDeleteComment(@NonNull InstantComment comment) {
        Preconditions.requireArgumentNotNull(comment, "comment");

        // Deletion requires an exact match with the current creator name; with no creator set that
        // name is "", so only comments with an empty author match.
        return comment.getAuthorName().equals(getCurrentAuthorName());
    }

    @Override
    @NonNull
    public NoteEditorContentCard getEditedAnnotationCardItem() {
        // Returns the cached first card without publishing anything.
        if (currentCommentCards != null) {
            return currentCommentCards.get(0);
        }

        // Fetches synchronously on the caller's thread and publishes the list, so observers get
        // the same cards the returned item comes from.
        currentCommentCards = fetchFreshCommentCards();
        cardPublisher.onNext(currentCommentCards);

        return currentCommentCards.get(0);
    }

    @NonNull
    private List<NoteEditorContentCard> fetchFreshCommentCards() {
        return cardsFromComments(annotationProvider.getCommentsForAnnotation(annotation));
    }

    @NonNull
    private List<NoteEditorContentCard> cardsFromComments(@NonNull List<InstantComment> comments) {
        Preconditions.requireArgumentNotNull(comments, "comments");

        // One content card per comment, kept in provider order.
        final List<NoteEditorContentCard> cards = new ArrayList<>(comments.size());

        for (InstantComment comment : comments) {
            final NoteEditorInstantCommentContentCard contentCard = new NoteEditorInstantCommentContentCard(comment, annotation);
            cards.add(contentCard);
        }

        // If there is a currently edited comment add it as the last one.
        final NoteEditorAddNewInstantCommentCard draft = currentlyEditedCommentDraft;
        if (draft != null) {
            cards.add(draft);
        }

        return cards;
    }

    @Override
    public boolean hasImmediateCardItem() {
        return currentCommentCards != null && currentCommentCards.size() > 0;
    }

    @Override
    @NonNull
    public Observable getCommentThreadObservable() {
        // Starts an async load only when nothing is cached; the replay subject then hands the
        // latest list to this and later subscribers.
        if (currentCommentCards == null) {
            refreshCommentsAsync();
        }

        return cardPublisher;
    }

    @ColorInt
    @Override
    public int getNoteAnnotationColor() {
        return annotation.getColor();
    }

    @Override
    public void setLastNoteColor(@ColorInt int color) {
        // Stores the colour as the note tool default for this annotation's variant.
        annotationPreferences.setColor(AnnotationTool.NOTE, annotation.getInternal().getVariant(), color);
    }

    @Nullable
    @Override
    public String getCurrentIconName() {
        return null;
    }

    @Override
    public void setLastNoteIcon(@NonNull String iconName) {
        // no-op, since we do not support styles for Instant comments.
    }

    @Override
    public void saveCurrentEdits() {
        if (currentlyEditedCommentDraft == null) {
            // Nothing is being edited, so there is nothing to save.
            return;
        }

        // Captured before clearing so the lambda attaches this draft even if a new draft is
        // created before the task runs.
        final NoteEditorAddNewInstantCommentCard commentCard = currentlyEditedCommentDraft;

        // Clearing first re-enables canAddNewComments, which the listener is told about, and keeps
        // the submitted draft out of the published list.
        currentlyEditedCommentDraft = null;

        if (listener != null) {
            listener.onCapabilitiesChanged(this);
        }

        // The provider's returned comment list becomes the new card list, with whatever draft
        // exists when the task runs appended.
        publishAsyncComments(() -> attachNewComment(commentCard));
    }

    private List attachNewComment(final NoteEditorAddNewInstantCommentCard commentCard) throws Exception {
        return annotationProvider.attachNewCommentWithTextToAnnotation(commentCard.getContentText(), getCurrentAuthorName(), annotation);
    }

    @Override
    public void discardCurrentEdits() {
        // Dropping the draft and refreshing removes the draft card from the shown list.
        currentlyEditedCommentDraft = null;

        if (listener != null) {
            listener.onCapabilitiesChanged(this);
        }

        refreshCommentsAsync();
    }

    private void refreshCommentsAsync() {
        publishAsyncValue(() -> refreshCurrentCards());
    }

    private List refreshCurrentCards() throws Exception {
        // Only this path updates the cache; lists published through publishAsyncComments are not
        // stored in currentCommentCards.
        currentCommentCards = fetchFreshCommentCards();
        return currentCommentCards;
    }

    private void publishAsyncComments(@NonNull final Callable<List<InstantComment>> task) {
        // The task's comment list is turned into cards on the same background thread.
        publishAsyncValue(() -> cardsFromComments(task.call()));
    }

    @SuppressLint("CheckResult")
    private void publishAsyncValue(@NonNull final Callable<List<NoteEditorContentCard>> task) {
        // The mode-0 CardPublisherConsumer forwards the resulting list to cardPublisher, and the
        // mode-1 one forwards an exception thrown by the task, which terminates the subject.
        Observable.fromCallable(task)
                .o(cardRefreshScheduler)
                .m(new j_2(new CardPublisherConsumer(cardPublisher, 0), new CardPublisherConsumer(cardPublisher, 1)));
    }

    @NonNull
    @Override
    public NoteEditorContentCard createNewEmptyReplyAnnotationCardItem() {
        final NoteEditorAddNewInstantCommentCard formerCard = currentlyEditedCommentDraft;

        String author = getCurrentAuthorName();
        // Three cases. A draft with text is attached as a comment and replaced by a fresh one. An
        // empty draft is kept and returned unchanged. With no draft, a new one is made and the list
        // is refreshed so it appears at the end.
        if (formerCard != null && !TextUtils.isEmpty(formerCard.getContentText())) {
            // The fresh draft is set before the old one is attached, so the published list ends
            // with the empty draft instead of the submitted text.
            currentlyEditedCommentDraft = new NoteEditorAddNewInstantCommentCard("Note", annotation, author, makeNewCardId());
            publishAsyncComments(() -> attachNewComment(formerCard));
        } else if (formerCard == null) {
            // A new draft disables adding comments, so the listener is told and a refresh
            // publishes a list ending with the draft card.
            currentlyEditedCommentDraft = new NoteEditorAddNewInstantCommentCard("Note", annotation, author, makeNewCardId());

            if (listener != null) {
                listener.onCapabilitiesChanged(this);
            }

            refreshCommentsAsync();
        }

        return currentlyEditedCommentDraft;
    }

    @IntRange(from = 1)
    private Long makeNewCardId() {
        // Ids only grow: the first draft gets 1, the next 2, and so on for the model's lifetime.
        lastCommentCardId += 1;
        return lastCommentCardId;
    }

    @NonNull
    @Override
    public String getCurrentAuthorName() {
        final String name = annotationPreferences.getAnnotationCreator();

        // A null creator becomes "" so canDeleteComment never compares against null.
        if (name == null) {
            return "";
        }

        return name;
    }

    @Nullable
    @Override
    public List<String> getStyleBoxPickerIcons() {
        return null;
    }

    @Nullable
    @Override
    public List<Integer> getStyleBoxPickerColors() {
        return null;
    }

    @Override
    public void updateAnnotationColor(@NonNull NoteEditorAnnotationContentCard card, @ColorInt int color) {
        // Do nothing.
    }

    @Override
    public void updateAnnotationIconName(@NonNull NoteEditorAnnotationContentCard card, @NonNull String iconName) {
        // Do nothing.
    }

    @Override
    public void updateAnnotationContents(@NonNull NoteEditorContentCard annotationCard, @Nullable String updatedText) {
        // Only the draft's text is editable; the text stays on the card until saveCurrentEdits or
        // createNewEmptyReplyAnnotationCardItem attaches it, and edits to saved comment cards are
        // ignored.
        if (annotationCard == currentlyEditedCommentDraft) {
            annotationCard.setContentText(updatedText);
        }
    }

    @Override
    public void saveAnnotation(@NonNull NoteEditorContentCard annotationCard) {
        // No op, since we're directly saving comments via #saveCurrentEdits().
    }

    @Override
    public void saveAnnotations(@NonNull List<NoteEditorContentCard> annotationCards) {
        // Each call is a no-op, so saving a list changes nothing.
        for (NoteEditorContentCard card : annotationCards) {
            saveAnnotation(card);
        }
    }

    @Override
    public boolean canDeleteAnnotation() {
        return false;
    }

    @Override
    public boolean deleteAnnotation(@NonNull final NoteEditorContentCard card) {
        // Returns false even when a removal is queued; the shorter list arrives later through
        // cardPublisher.
        if (card instanceof NoteEditorInstantCommentContentCard) {
            final InstantComment comment = ((NoteEditorInstantCommentContentCard)card).getComment();

            if (canDeleteComment(comment)) {
                publishAsyncComments(() -> removeComment(comment));
            }
        }

        return false;
    }

    private List removeComment(InstantComment comment) throws Exception {
        return annotationProvider.removeCommentFromAnnotation(comment, annotation);
    }

    @Override
    public void deleteAnnotationReplies(@NonNull NoteEditorContentCard card) {
        // Deleting replies is not supported.
    }

    @Override
    public void appendAnnotationStateChange(@NonNull NoteEditorAnnotationContentCard card,
                                            @NonNull AnnotationStateChange stateChange) {
        // The state change is applied to the whole annotation, not to the given card.
        annotationProvider.appendAnnotationState(annotation, stateChange);
    }

    @Override
    public void unsubscribeAnnotation() {
        if (!isSubscribed) {
            return;
        }

        isSubscribed = false;

        // After this, updates to the annotation no longer trigger refreshes.
        annotation.getInternal().removeOnAnnotationUpdatedListener(this);

        // A terminal state, this model can only be used once.
        cardPublisher.onComplete();
    }

    /**
     * Called from the constructor, so the model listens from creation until unsubscribeAnnotation.
     */
    private void subscribe(@NonNull Annotation annotation) {
        annotation.getInternal().addOnAnnotationUpdatedListener(this);
        isSubscribed = true;
    }

    @Override
    public void onAnnotationCreated(@NonNull Annotation annotation) {

    }

    @Override
    public void onAnnotationUpdated(@NonNull Annotation annotation) {
        // Identity comparison; updates to any other annotation are ignored.
        if (annotation == this.annotation) {
            refreshCommentsAsync();
        }
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, @NonNull List<Annotation> oldOrder, @NonNull List<Annotation> newOrder) {

    }

    @Override
    public void onAnnotationRemoved(@NonNull Annotation annotation) {
        if (annotation == this.annotation) {
            // The draft is cleared before the subject completes, and the listener is then told the
            // editor content is no longer valid.
            currentlyEditedCommentDraft = null;

            unsubscribeAnnotation();

            if (listener != null) {
                listener.onExternalInvalidation(this);
            }
        }
    }
}
