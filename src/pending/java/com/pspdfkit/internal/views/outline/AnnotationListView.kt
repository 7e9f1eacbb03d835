/*
 * Shows the document's annotations as a list inside the outline pager, with a bottom bar that
 * clears all items or toggles an edit mode for dragging and deleting. AnnotationListProvider loads
 * items into AnnotationRecyclerAdapter and reports back through onAnnotationsUpdated. That
 * callback switches between progress bar, empty text and list, and enables or disables the bar
 * buttons. Taps, long presses, moves and deletions come back from the adapter through the listener
 * callbacks and are passed to the provider or to the tap listener. A document must be set before
 * refresh can load anything; an earlier refresh request is remembered and retried through
 * refreshIfSelected once setDocument supplies one.
 */
package com.pspdfkit.internal.views.outline

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.R
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.configuration.theming.OutlineViewThemeConfiguration
import com.pspdfkit.internal.model.InternalPdfDocument
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener
import com.pspdfkit.internal.utilities.ClipboardUtils
import com.pspdfkit.internal.utilities.ColorUtils
import com.pspdfkit.internal.utilities.LocalizationUtils
import com.pspdfkit.internal.utilities.ViewUtils
import com.pspdfkit.internal.views.outline.annotations.AnnotationListProvider
import com.pspdfkit.internal.views.outline.annotations.AnnotationRecyclerAdapter
import com.pspdfkit.internal.views.outline.annotations.ListItem
import com.pspdfkit.internal.views.utils.annotations.AnnotationsItemTouchHelper
import java.util.EnumSet

/**
 * List item view that shows annotations in an outline view.
 */
internal class AnnotationListView(
    context: Context,
    private val onItemTappedListener: OutlinePagerBaseView.OnItemTappedListener<Annotation>,
    onEditRecordedListener: OnEditRecordedListener?
) : OutlinePagerBaseView<Annotation>(context),
    AnnotationRecyclerAdapter.AnnotationRecyclerAdapterListener,
    AnnotationListProvider.AnnotationProviderListener {
    /**
     * Shared by the provider, which fills it, and by the touch helper, which moves items in it.
     */
    private val adapter: AnnotationRecyclerAdapter

    /**
     * The empty message that is shown in cases where there are no annotations to be shown in the list view
     */
    private val annotationListEmptyView: TextView

    /**
     * The progress bar that is shown while the annotations are loading to be shown in the list view
     */
    private val annotationListProgressBar: ProgressBar
    /**
     * Swipe and drag handling for the list, switched on and off together with the adapter's edit
     * mode.
     */
    private val touchHelper: AnnotationsItemTouchHelper

    /**
     * The toolbar that appears underneath the annotation list.
     */
    private val bottomBar: View
    /**
     * Removes every listed item after a confirmation dialog.
     */
    private val clearButton: Button

    /**
     * Button used to enter/exit edit mode for the list.
     */
    private val editButton: ImageButton

    /**
     * The icons that are shown on the edit button.
     */
    private var editIcon: Drawable? = null
    private var doneEditingIcon: Drawable? = null

    /**
     * If this is false, annotation editing is disabled.
     */
    private var isEditingEnabled = false
    /**
     * Stored here and passed to the provider by setAnnotationListReorderingEnabled.
     */
    private var isAnnotationListReorderingEnabled = false

    /**
     * True if we are currently editing the annotation list.
     */
    private var editing = false

    /**
     * The view needs to know if the configuration allows editing, in order to enable/disable the edit bar.
     */
    private var doesConfigurationAllowEditing = false
    /**
     * Set by refresh when no document is present yet, and checked by setDocument to retry the
     * load.
     */
    private var needsAnnotationListRefresh = false

    /** Determines which annotations are listed in the outline.  */
    private val annotationListProvider: AnnotationListProvider

    /**
     * The document represented by the list.
     */
    private var document: PdfDocument? = null

    override val title: String
        get() = LocalizationUtils.getString(context, R.string.pspdf__annotations)

    @get:IdRes
    override val tabButtonId: Int
        /**
         * Gets the tab button id.
         *
         * @return the tab button id.
         */
        get() = R.id.pspdf__menu_pdf_outline_view_annotations

    /**
     * Editing and reordering start enabled, but the bottom bar stays hidden until setDocument
     * finds that the configuration allows editing.
     */
    init {
        adapter = AnnotationRecyclerAdapter(context, this)
        isEditingEnabled = true
        isAnnotationListReorderingEnabled = true
        // The provider writes into the adapter and reports changes back to this view through
        // onAnnotationsUpdated.
        annotationListProvider = AnnotationListProvider(
            PdfActivityConfiguration.DEFAULT_LISTED_ANNOTATION_TYPES,
            adapter,
            this,
            onEditRecordedListener
        )

        // Initialize the main view.
        val view = LayoutInflater.from(context).inflate(R.layout.pspdf__outline_annotation_view, this, false)

        // Initialize the annotation list view.
        this.annotationListEmptyView = view.findViewById<TextView>(R.id.pspdf__annotation_list_empty_text)
        this.annotationListProgressBar = view.findViewById<ProgressBar>(R.id.pspdf__annotation_list_progress_bar)
        // INVISIBLE keeps the bar's layout space; refresh shows it while an empty list is loading.
        this.annotationListProgressBar.visibility = View.INVISIBLE // Initially set to invisible.
        // The layout is inflated without attaching and then added here, so the findViewById calls
        // on this view below can reach the toolbar and buttons.
        addView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.pspdf__annotation_list_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.setAdapter(adapter)
        this.touchHelper = AnnotationsItemTouchHelper(adapter)
        // ItemTouchHelper feeds gestures to touchHelper, which acts only while editing is switched
        // on through setEditing.
        val helper = ItemTouchHelper(touchHelper)
        helper.attachToRecyclerView(recyclerView)

        // Initialize the annotation list view's buttons.
        this.bottomBar = findViewById<View>(R.id.pspdf__annotation_list_toolbar)
        this.clearButton = findViewById(R.id.pspdf__annotation_list_clear_all)
        clearButton.setOnClickListener {
            // Clearing removes every item, so a dialog asks first; the positive button calls
            // removeAllItems, and the null negative listener just dismisses.
            AlertDialog.Builder(context)
                .setMessage(LocalizationUtils.getString(context, R.string.pspdf__clear_annotations_confirm))
                .setPositiveButton(
                    LocalizationUtils.getString(
                        context,
                        R.string.pspdf__clear_annotations
                    )
                ) { dialog, which ->
                    annotationListProvider.removeAllItems()
                }
                .setNegativeButton(
                    LocalizationUtils.getString(
                        context,
                        R.string.pspdf__cancel
                    ),
                    null
                )
                .create()
                .show()
        }
        this.editButton = findViewById<ImageButton>(R.id.pspdf__annotation_list_edit)
        editButton.setOnClickListener { v ->
            if (editing) {
                stopEditingAnnotations()
            } else {
                startEditingAnnotations()
            }
        }
    }

    /**
     * Determines whether we should enable or disable the edit/clear buttons. Called when the annotation count changes.
     */
    private fun areEditingButtonsEnabled(): Boolean {
        // A single rule drives both bar buttons: they work only while the adapter holds at least
        // one annotation.
        return adapter.annotationCount > 0
    }

    /**
     * Change the state of the edit button.
     */
    private fun startEditingAnnotations() {
        // Edit mode is kept in three places, this flag, the touch helper and the adapter, and
        // stopEditingAnnotations must reset all three together with the icon.
        editing = true
        touchHelper.setEditing(true)
        adapter.setEditing(true)
        editButton.setImageDrawable(doneEditingIcon)
    }

    private fun stopEditingAnnotations() {
        editing = false
        touchHelper.setEditing(false)
        adapter.setEditing(false)
        editButton.setImageDrawable(editIcon)
    }

    /**
     * Update the button enabled state based on [.areEditingButtonsEnabled].
     */
    private fun updateButtonEnabledState() {
        clearButton.isEnabled = areEditingButtonsEnabled()
        editButton.isEnabled = areEditingButtonsEnabled()
        // An empty list also ends edit mode. Disabled buttons are shown at half opacity, 0.5 for
        // the clear button and 128 of 255 for the edit icon.
        if (areEditingButtonsEnabled()) {
            clearButton.alpha = 1.0f
            editButton.getDrawable().setAlpha(255)
        } else {
            stopEditingAnnotations()
            clearButton.alpha = 0.5f
            editButton.getDrawable().setAlpha(128)
        }
    }

    /**
     * Updates the visibility of the edit bar at the bottom of the annotation list.
     */
    private fun updateEditingBarVisibility() {
        // The bar shows only when the API flag and the configuration check in setDocument both
        // allow editing.
        bottomBar.visibility = if (isEditingEnabled && doesConfigurationAllowEditing) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun applyTheme(themeConfiguration: OutlineViewThemeConfiguration) {
        setBackgroundColor(themeConfiguration.backgroundColor)
        annotationListEmptyView.setTextColor(ColorUtils.brightenColor(themeConfiguration.defaultTextColor))
        adapter.applyTheme(themeConfiguration)
        clearButton.setTextColor(themeConfiguration.annotationsBarIconColor)
        // Both icons get the bar icon tint; the edit icon is shown right away, while the done icon
        // is shown only on entering edit mode.
        editIcon = ViewUtils.getDrawable(context, themeConfiguration.annotationsEditIcon, themeConfiguration.annotationsBarIconColor)
        editButton.setImageDrawable(editIcon)
        doneEditingIcon = ViewUtils.getDrawable(context, themeConfiguration.annotationsDoneIcon, themeConfiguration.annotationsBarIconColor)
        bottomBar.setBackgroundColor(themeConfiguration.annotationsBarBackgroundColor)
    }

    override fun onHide() {
        super.onHide()
        // Stops the provider's updates while the list is hidden; onDetachedFromWindow also runs
        // this path.
        annotationListProvider.stopAnnotationUpdate()
    }

    override fun onShow() {
        super.onShow()
        refreshIfSelected()
    }

    override fun onItemClicked(item: ListItem) {
        // Items without an annotation are ignored. Otherwise the outline is hidden, the tap is
        // logged to analytics, and then the tap listener is called.
        val annotation = item.annotation ?: return
        onHideListener.hide()
        Modules.getAnalytics().event("tap_annotation_in_outline_list").addAnnotationData(annotation).send()
        onItemTappedListener.onItemTapped(this, annotation)
    }

    override fun onItemLongPressed(item: ListItem) {
        val annotation = item.annotation
        val document = document
        // Long-press copies the item title only if the document allows extraction.
        if (document != null && document.hasPermission(DocumentPermissions.EXTRACT)) {
            // Long presses do nothing in edit mode or on items without an annotation.
            if (annotation == null || editing) {
                return
            }
            val description = item.getTitle(context)
            // The item title is used as both the clip label and the copied text.
            ClipboardUtils.setClipboardText(description, description, context, R.string.pspdf__text_copied_to_clipboard)
        }
    }

    override fun onItemPositionSet(annotation: ListItem, destinationAnnotation: ListItem, position: Int) {
        // Reordering is carried out by the provider, which receives both items and the target
        // position.
        annotationListProvider.onAnnotationSwap(annotation, destinationAnnotation, position)
    }

    override fun onItemDeleteClicked(item: ListItem) {
        annotationListProvider.removeItem(item)
    }

    fun setAnnotationEditingEnabled(isEditingEnabled: Boolean) {
        this.isEditingEnabled = isEditingEnabled
        updateEditingBarVisibility()
    }

    fun setAnnotationListReorderingEnabled(isAnnotationListReorderingEnabled: Boolean) {
        this.isAnnotationListReorderingEnabled = isAnnotationListReorderingEnabled
        annotationListProvider.setAnnotationListReorderingEnabled(isAnnotationListReorderingEnabled)
    }

    @UiThread
    override fun setDocument(document: InternalPdfDocument?, configuration: PdfConfiguration?) {
        this.document = document
        // The configuration goes to both adapter and provider even when it is null.
        adapter.setCurrentConfiguration(configuration)
        annotationListProvider.setDocument(document)
        annotationListProvider.setConfiguration(configuration)

        // Editing needs both a document and a configuration; without either the bar is hidden.
        if (configuration != null && document != null) {
            doesConfigurationAllowEditing = Modules.getFeatures()
                .canEditAnnotationsAndIsEnabled(configuration)
        } else {
            doesConfigurationAllowEditing = false
        }
        updateEditingBarVisibility()
        // Runs a load that refresh put off because no document was set.
        if (needsAnnotationListRefresh) {
            refreshIfSelected()
        }
    }

    override fun onAnnotationsUpdated(annotations: List<ListItem>, isLoading: Boolean) {
        // isLoading indicates if the list of annotations is currently being loaded.
        if (!annotations.isEmpty()) {
            annotationListProgressBar.visibility = View.GONE
            annotationListEmptyView.visibility = View.INVISIBLE
        } else if (!isLoading) {
            annotationListProgressBar.visibility = View.GONE
            annotationListEmptyView.visibility = View.VISIBLE
        }
        // Button state is refreshed on every update, which also ends edit mode when the list
        // becomes empty.
        updateButtonEnabledState()
    }

    override fun refresh() {
        // Without a document the request is only remembered, and setDocument retries it.
        if (document == null) {
            needsAnnotationListRefresh = true
            return
        }
        needsAnnotationListRefresh = false
        // The progress bar appears only while the list is empty, so existing items stay visible
        // during a reload.
        if (adapter.annotationCount <= 0) {
            // While we are loading the annotations, make the progress bar visible.
            annotationListProgressBar.visibility = View.VISIBLE
        }
        annotationListProvider.refreshAnnotations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onHide()
    }

    fun setListedAnnotationTypes(listedAnnotationTypes: EnumSet<AnnotationType>) {
        // The provider's filter is replaced, then the list reloads through refreshIfSelected so it
        // matches the new types.
        annotationListProvider.setListedAnnotationTypes(listedAnnotationTypes)
        refreshIfSelected()
    }
}
