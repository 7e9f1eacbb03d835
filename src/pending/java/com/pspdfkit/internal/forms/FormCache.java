package com.pspdfkit.internal.forms;

import app.context.CommonUtils;

import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.forms.FormField;
import com.pspdfkit.internal.jni.NativeFormField;
import com.pspdfkit.internal.jni.NativeFormManager;
import com.pspdfkit.internal.jni.NativeTabOrder;
import com.pspdfkit.internal.model.InternalPdfDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that handles caching of form fields and form elements. It also handles changes in the form
 * tree.
 */
public final class FormCache {

    /** Cache for the form fields. */
    @NonNull
    private final List<Map<String, FormField>> formFieldsCache;
    /** Array of form fields. */
    @NonNull
    private final List<FormField> formFields;
    /** Cache for the form elements. */
    @NonNull
    private final List<SparseArray<FormElement>> formElementsCache;
    /** Array of form elements. */
    @NonNull
    private final List<FormElement> formElements;
    /** Cache for the tab order of the form elements. */
    @NonNull
    private final List<List<FormElement>> tabOrderCache;
    /** Provider for classes that use form manager. */
    @NonNull
    private final InternalFormProvider formProvider;
    /** The PdfDocument for which we use it. */
    @NonNull
    private final InternalPdfDocument document;
    /** Count of the available providers. */
    @IntRange(from = 1)
    private final int providersCount;

    @NonNull
    private final NativeFormManager nativeFormManager;

    public FormCache(@NonNull final InternalFormProvider formProvider,
              @NonNull final InternalPdfDocument document,
              @NonNull final NativeFormManager nativeFormManager) {
        this.formProvider = formProvider;
        this.document = document;
        this.nativeFormManager = nativeFormManager;
        // One entry per document source; the per-provider lists below are prefilled so that get(i)
        // works for every index from 0 to providersCount - 1.
        providersCount = document.getDocumentSources().size();
        formFieldsCache = new ArrayList<>(providersCount);
        formFields = new ArrayList<>();
        formElementsCache = new ArrayList<>(providersCount);
        formElements = new ArrayList<>();
        tabOrderCache = new ArrayList<>(providersCount);
        for (int i = 0; i < providersCount; i++) {
            formFieldsCache.add(new HashMap<>());
            formElementsCache.add(new SparseArray<>());
            tabOrderCache.add(Collections.emptyList());
        }
        // Order matters: form elements are built from the cached fields, and the tab order looks
        // elements up in the element cache.
        readNativeFormFields();
        createFormElements();
        calculateTabOrder();
    }

    private void readNativeFormFields() {
        // Outer index is the provider index and must stay below providersCount. A null result
        // leaves every cache empty.
        final ArrayList<ArrayList<NativeFormField>> nativeFormFields = nativeFormManager.getFormFields();
        if (nativeFormFields == null) {
            return;
        }
        for (int i = 0; i < nativeFormFields.size(); i++) {
            final ArrayList<NativeFormField> providerFormFields = nativeFormFields.get(i);
            final Map<String, FormField> providerFormFieldsCache = formFieldsCache.get(i);
            for (final NativeFormField providerFormField : providerFormFields) {
                final FormField formField = formProvider.createFormField(i, providerFormField);
                // Fields with the same fully qualified name in one provider replace each other in
                // the map, but each one is still added to formFields.
                providerFormFieldsCache.put(formField.getFullyQualifiedName(), formField);
                formFields.add(formField);
            }
        }
    }

    private void createFormElements() {
        for (int i = 0; i < providersCount; i++) {
            createFormElements(getFormFields(i), i);
        }
    }

    private void calculateTabOrder() {
        for (int providerIndex = 0; providerIndex < providersCount; providerIndex++) {
            onTabOrderChanged(providerIndex);
        }
    }

    @Nullable
    public FormField getFieldByFullyQualifiedName(final int documentProviderIndex, @NonNull final String fullyQualifiedName) {
        Map<String, FormField> providerFormFieldsCache = formFieldsCache.get(documentProviderIndex);
        if (providerFormFieldsCache != null) {
            return providerFormFieldsCache.get(fullyQualifiedName);
        }
        return null;
    }

    @Nullable
    public FormElement getFormElementForAnnotation(@NonNull final WidgetAnnotation annotation) {
        final int documentProviderIndex = document.getProviderIndex(annotation.getPageIndex());
        final int annotationNumber = annotation.getObjectNumber();
        return getFormElementForAnnotation(documentProviderIndex, annotationNumber);
    }

    @Nullable
    public FormElement getFormElementForAnnotation(final int documentProviderIndex, final int annotationNumber) {
        return formElementsCache.get(documentProviderIndex).get(annotationNumber);
    }

    @NonNull
    public List<FormField> getFormFields() {
        return formFields;
    }

    @NonNull
    private List<FormField> getFormFields(final int documentProviderIndex) {
        final Map<String, FormField> fields = formFieldsCache.get(documentProviderIndex);
        // A copy, because createFormElements may remove fields from this map while iterating over
        // the result.
        return fields != null ? new ArrayList<>(fields.values()) : Collections.emptyList();
    }

    @NonNull
    public List<FormElement> getFormElements() {
        return formElements;
    }

    @NonNull
    public List<FormElement> getTabOrder() {
        final List<FormElement> tabOrder = new ArrayList<>();
        for (final List<FormElement> subTabOrder : tabOrderCache) {
            tabOrder.addAll(subTabOrder);
        }
        return tabOrder;
    }

    @NonNull
    public FormField onFormFieldAdded(final int documentProviderIndex, @NonNull final NativeFormField nativeFormField) {
        // Check if we have such a field in the cache first.
        FormField field = formFieldsCache.get(documentProviderIndex).get(nativeFormField.getFQN());
        if (field == null) {
            field = formProvider.createFormField(documentProviderIndex, nativeFormField);
            formFieldsCache.get(documentProviderIndex).put(field.getFullyQualifiedName(), field);
            formFields.add(field);
        }

        // Create new wrappers for form elements (if any) for the newly added to the
        // [FormProvider] form fields.
        createFormElements(Collections.singletonList(field), documentProviderIndex);

        return field;
    }

    public void onFormFieldRemoved(final int documentProviderIndex, @NonNull final NativeFormField nativeFormField) {
        // Only the field caches change here; the field's form elements stay in the element caches.
        final FormField field = formFieldsCache.get(documentProviderIndex).get(nativeFormField.getFQN());
        if (field != null) {
            formFieldsCache.get(documentProviderIndex).remove(field.getFullyQualifiedName());
            formFields.remove(field);
        }
    }

    public void onTabOrderChanged(final int documentProviderIndex) {
        final NativeTabOrder tabOrder = nativeFormManager.getTabOrderForProvider(documentProviderIndex);
        // With no widget IDs, the previously cached order for this provider is kept as it is.
        if (tabOrder.getWidgetIDs() == null || tabOrder.getWidgetIDs().isEmpty()) {
            return;
        }
        final SparseArray<FormElement> providerFormElementsCache = formElementsCache.get(documentProviderIndex);
        final List<FormElement> providerTabOrderCache = new ArrayList<>(tabOrder.getWidgetIDs().size());
        @Nullable FormElement previousFormElement = null;
        for (final Integer annotationNumber : tabOrder.getWidgetIDs()) {
            // IDs without a cached form element are skipped, and their neighbours are linked
            // directly.
            final FormElement currentFormElement = providerFormElementsCache.get(annotationNumber);
            if (currentFormElement != null) {
                currentFormElement.setPreviousElement(previousFormElement);
                if (previousFormElement != null) {
                    previousFormElement.setNextElement(currentFormElement);
                }
                providerTabOrderCache.add(currentFormElement);
                previousFormElement = currentFormElement;
            }
        }
        tabOrderCache.set(documentProviderIndex, providerTabOrderCache);
        // Relinks both borders; out-of-range neighbours are ignored by joinTabOrders.
        joinTabOrders(documentProviderIndex - 1, documentProviderIndex);
        joinTabOrders(documentProviderIndex, documentProviderIndex + 1);
    }

    private void createFormElements(@NonNull final List<FormField> fields, final int documentProviderIndex) {
        if (fields.isEmpty()) {
            return;
        }
        final SparseArray<FormElement> formElementsSparseArray = formElementsCache.get(documentProviderIndex);
        // Iterate over provided [fields] and search for any inconsistencies.
        for (final FormField field : fields) {
            // 1. Get all annotations for the new [field].
            final List<WidgetAnnotation> widgetAnnotations = document.getAnnotationProvider().getWidgetAnnotations(field);
            // 2. Check whether annotations have already corresponding form elements (aka widget
            // object).
            final List<FormElement> formElementList = new ArrayList<>(widgetAnnotations.size());
            for (final WidgetAnnotation annotation : widgetAnnotations) {
                // The list can contain nulls, simply check for that in order to avoid NullPointerException.
                if (annotation != null) {
                    // Check whether we already have a form element for the provided annotation.
                    FormElement formElement = formElementsSparseArray.get(annotation.getObjectNumber());
                    // Lookup by object number makes repeated calls for the same field reuse
                    // existing elements.
                    if (formElement == null) {
                        // Create new ones if necessary and add them to the cache.
                        formElement = formProvider.createFormElement(field, annotation);
                        formElementsSparseArray.put(annotation.getObjectNumber(), formElement);
                        formElements.add(formElement);
                    }
                    formElementList.add(formElement);
                }
            }
            // Form fields without any widget annotation are removed from the caches.
            if (formElementList.isEmpty()) {
                formFields.remove(field);
                formFieldsCache.get(documentProviderIndex).remove(field.getFullyQualifiedName());
            } else {
                // 3. Attach the form elements to the [field].
                formProvider.attachFormElement(field, formElementList);
            }
        }
    }

    private void joinTabOrders(final int documentProviderIndex1, final int documentProviderIndex2) {
        // Example with four providers and tab orders [A, B], [], [], [C]: join(2, 3) walks back
        // from 2 to 0 and links B and C.
        if (documentProviderIndex1 < 0 || documentProviderIndex2 >= providersCount) {
            return;
        }
        // First find a previous provider with a valid tab order. It might not find any. Return here
        // if this is the case.
        List<FormElement> firstProviderTabOrder = tabOrderCache.get(documentProviderIndex1);
        int firstProviderIndex = documentProviderIndex1;
        // The walk stops at index 0 even if that order is empty, hence the check after the loop.
        while (firstProviderIndex > 0 && firstProviderTabOrder.isEmpty()) {
            firstProviderTabOrder = tabOrderCache.get(--firstProviderIndex);
        }
        if (firstProviderTabOrder.isEmpty()) {
            return;
        }
        // Then find a next provider with a valid tab order. It might not find any. Return here if
        // this is the case.
        List<FormElement> nextProviderTabOrder = tabOrderCache.get(documentProviderIndex2);
        int nextProviderIndex = documentProviderIndex2;
        // The walk stops at the last provider even if its order is empty, hence the check after
        // the loop.
        while (nextProviderIndex + 1 < providersCount && nextProviderTabOrder.isEmpty()) {
            nextProviderTabOrder = tabOrderCache.get(++nextProviderIndex);
        }
        if (nextProviderTabOrder.isEmpty()) {
            return;
        }
        // The first order is known to be non-empty here.
        final FormElement lastElement = (FormElement) CommonUtils.getFromEnd(firstProviderTabOrder, 1);
        final FormElement firstElement = nextProviderTabOrder.get(0);
        lastElement.setNextElement(firstElement);
        firstElement.setPreviousElement(lastElement);
    }
}
