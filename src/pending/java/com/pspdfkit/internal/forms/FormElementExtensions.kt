package com.pspdfkit.internal.forms

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.annotations.actions.JavaScriptAction
import com.pspdfkit.datastructures.Range
import com.pspdfkit.forms.CheckBoxFormElement
import com.pspdfkit.forms.ChoiceFormElement
import com.pspdfkit.forms.ComboBoxFormElement
import com.pspdfkit.forms.FormElement
import com.pspdfkit.forms.RadioButtonFormElement
import com.pspdfkit.forms.TextFormElement
import com.pspdfkit.forms.TextInputFormat
import com.pspdfkit.internal.jni.NativeTextRange
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.regex.Pattern

internal fun FormElement.getFormatString(): String? {
    val formatterJs = getJavaScriptActionString()

    return formatterJs?.let {
        // Only the first match counts. The greedy group takes the text between the first `("` and
        // the last `")`, e.g. `AFDate_KeystrokeEx("mm/dd/yyyy")` gives mm/dd/yyyy.
        Pattern.compile("AF\\w+_Keystroke.*\\(\"(.*)\"\\)").matcher(formatterJs).run {
            if (find()) {
                group(1)
            } else {
                null
            }
        }
    }
}

/**
 * Checks run in order (number, then date, then time). A missing action or any other script yields
 * NORMAL.
 */
internal fun FormElement.getInputFormat() = getJavaScriptActionString()?.let { formatJS ->
    when {
        formatJS.contains("AFNumber_Keystroke") -> TextInputFormat.NUMBER
        formatJS.contains("AFDate_Keystroke") -> TextInputFormat.DATE
        formatJS.contains("AFTime_Keystroke") -> TextInputFormat.TIME
        else -> TextInputFormat.NORMAL
    }
} ?: TextInputFormat.NORMAL

/**
 * Only a JavaScriptAction on the FORM_CHANGED trigger counts; any other action type gives null.
 */
internal fun FormElement.getJavaScriptActionString() =
    (annotation.internal.getAdditionalAction(AnnotationTriggerEvent.FORM_CHANGED) as? JavaScriptAction)?.script

/**
 * Runs [block] on this element on the document's metadata scheduler and emits its result.
 */
internal fun <R> FormElement.executeAsync(block: (FormElement) -> R): Single<R> {
    val document = annotation.internal.internalDocument
    // A detached element fails through the returned Single instead of throwing at call time.
    if (document == null) {
        return Single.error(IllegalStateException("Can't set value to form elements that are not attached to a document!"))
    }
    // The block runs lazily, only once subscribed.
    return Single.fromCallable { block(this) }
        .subscribeOn(document.getMetadataScheduler(5))
}

/**
 * Selects this radio button on the document's metadata scheduler.
 * @return a [Single] emitting the result of [RadioButtonFormElement.select].
 */
internal fun RadioButtonFormElement.selectAsync(): Single<Boolean> = executeAsync { select() }

/**
 * Toggles the selection of this element asynchronously.
 */
internal fun CheckBoxFormElement.toggleSelectionAsync(): Single<Boolean> = executeAsync { toggleSelection() }

/**
 * Sets the selected indexes of this form element on the document's metadata scheduler.
 * @return a [Completable] that is completed when all logic is executed.
 */
internal fun ChoiceFormElement.setSelectedIndexesAsync(selectedIndexes: List<Int>): Completable = executeAsync {
    // The selection must be set first so the keystroke script sees the new contents.
    this.selectedIndexes = selectedIndexes
    executeKeystrokeEventAndUpdateContents()
}

/**
 * Runs [block] on this element on the document's metadata scheduler.
 */
internal fun FormElement.executeAsync(block: (FormElement) -> Unit): Completable {
    val document = annotation.internal.internalDocument
    if (document == null) {
        return Completable.error(IllegalStateException("Can't set value to form elements that are not attached to a document!"))
    }
    return Completable
        .fromAction { block(this) }
        .subscribeOn(document.getMetadataScheduler(5))
}

/**
 * Sets the combo box custom value.
 * The call is done asynchronously and emits `true` if the custom text was set, `false` otherwise.
 */
internal fun ComboBoxFormElement.setCustomValueAsync(customValue: String?): Single<Boolean> = executeAsync {
    // The keystroke script runs only when the custom text was accepted.
    if (setCustomText(customValue)) {
        executeKeystrokeEventAndUpdateContents()
        true
    } else {
        false
    }
}

/**
 * Sets the text in the text form element.
 * The call is done asynchronously and emits the result of [TextFormElement.setText].
 */
internal fun TextFormElement.setTextAsync(text: String): Single<Boolean> = executeAsync { setText(text) }

internal fun TextFormElement.executeKeystrokeEvent(
    contents: String,
    change: String,
    range: Range,
    isFinal: Boolean,
): KeystrokeEventResult {
    val document = annotation.internal.internalDocument
    // Without a document or with JavaScript disabled, the change is spliced in directly, e.g.
    // "abcd" with start 1, end 3 and change "X" gives "aXd".
    if (document == null || !document.javaScriptProvider.isJavaScriptEnabled) {
        return KeystrokeEventResult(
            value = contents.replaceRange(range.startPosition, range.endPosition, change),
            error = null,
        )
    }
    val textRange = NativeTextRange(range.startPosition, range.length, ArrayList(), ArrayList())
    val result = formField.internal.nativeFormControl.executeKeystrokeEventForTextSelection(
        contents,
        change,
        textRange,
        isFinal,
    )
    // A rejection or an error yields a null value; a plain rejection leaves error null too.
    return if (result.error != null || result.event?.rc == false) {
        KeystrokeEventResult(value = null, error = result.error?.message)
    } else {
        KeystrokeEventResult(value = result.value?.stringValue, error = null)
    }
}

/**
 * Duplicate labels resolve to the first one; no match gives -1.
 */
private fun ChoiceFormElement.getOptionIndex(option: String): Int = options.indexOfFirst { option == it.label }

private fun ChoiceFormElement.isOption(option: String): Boolean = getOptionIndex(option) >= 0

/**
 * @return the custom text of a combo box if set, otherwise the selected option labels separated by comma.
 */
internal fun ChoiceFormElement.getContents(): String = if (this is ComboBoxFormElement && customText != null) {
    customText!!
} else {
    // For options A,B,C with indexes [0,2] this gives "A,C"; an empty selection gives "".
    selectedIndexes.joinToString(separator = ",") { options[it].label }
}

/**
 * Runs the keystroke JavaScript on the current contents and applies the resulting value if no error occurred.
 */
internal fun ChoiceFormElement.executeKeystrokeEventAndUpdateContents() {
    val keystrokeResult = executeKeystrokeEvent(getContents())
    val value = keystrokeResult.value
    // A null value, as from a rejection, leaves the contents unchanged.
    if (keystrokeResult.error == null && value != null) {
        setContents(value)
    }
}

internal fun ChoiceFormElement.setContents(s: String?) {
    // Null clears the custom text (combo boxes only) and the selection.
    if (s == null) {
        if (this is ComboBoxFormElement) {
            setCustomText(null)
        }
        selectedIndexes = emptyList()
        return
    }

    // The javascript might modify the combo box contents. If this is the case the value might not correspond
    // to an item in the items list, but a custom text. Set the custom text in this case.
    val contentIndex = getOptionIndex(s)
    // An exact label match is tried first, so a label containing a comma isn't split.
    if (contentIndex >= 0) {
        selectedIndexes = listOf(contentIndex)
    } else {
        // Some JavaScript might return a comma separated list.
        val comboBoxContents = s.split(",")
        // Parts are not trimmed, so "A, C" fails. A list box keeps its selection when any part
        // isn't a label.
        if (!comboBoxContents.all { isOption(it) }) {
            if (this is ComboBoxFormElement) {
                setCustomText(s)
            }
        } else {
            selectedIndexes = comboBoxContents.map { getOptionIndex(it) }
        }
    }
}

/**
 * Executes the keystroke javascript for a combo box or list box field.
 * @return the result of executing the javascript.
 */
internal fun ChoiceFormElement.executeKeystrokeEvent(contents: String): KeystrokeEventResult {
    val document = annotation.internal.internalDocument
    if (document == null || !document.javaScriptProvider.isJavaScriptEnabled) {
        // With JavaScript unavailable the contents pass through unchanged.
        return KeystrokeEventResult(value = contents, error = null)
    }
    val result = formField.internal.nativeFormControl.executeKeystrokeEventForComboOrListFields(contents)
    // result is either rejected or contains an error => no changes required.
    return if (result.error != null || result.event?.rc == false) {
        KeystrokeEventResult(value = null, error = result.error?.message)
    } else {
        KeystrokeEventResult(value = result.value?.stringValue, error = null)
    }
}
