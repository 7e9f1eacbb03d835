/*
 * A side panel that lists a book's table of contents or its bookmarks in one RecyclerView, with
 * tabs to switch between the two. Tab selection swaps the adapter's action handler and tells the
 * NavigationViewModel which tab is active. Assigning the datasource starts coroutines that feed
 * the list and scroll it as selectedIndex changes, while currentTOCIndex pushes the selection back
 * into that model, so state flows both ways. setPreview must be called before the first
 * setupNavigation, which builds the tabs and attaches the list only once. The current index and
 * page number survive recreation through a Bundle.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.bookmarks.NavTab
import app.bookmarks.NavigationViewModel

import app.dispatch.TocAdapter

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ViewNavigationListBinding
import com.google.android.material.tabs.TabLayout

import app.reflow.ReflowRepository

import app.geofence.AppContextUtils
import app.geofence.ViewHelpers

import app.log.AppLog

import app.covers.CoverRequest

import theme.ThemeUtils as ThemeColors

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import kotlinx.parcelize.Parcelize

/**
 * Injected through Hilt, and acts as its own CoroutineScope on the main dispatcher, so every plain
 * launch call here runs on the UI thread.
 */
@AndroidEntryPoint
class ListNavigationView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : Hilt_ListNavigationView(context, attrs, defStyleAttr), CoroutineScope {

    @Inject
    lateinit var pdfReflowController: ReflowRepository

    // Closed at the END edge by the close button; while null, that button only scrolls the list
    // back to the top.
    @JvmField var drawerLayout: DrawerLayout? = null

    // These three stay null until the matching setter functions below are called.
    @JvmField var tocCallback: ((link: Link) -> Unit)? = null
    @JvmField var bookmarkCallback: ((link: Link) -> Unit)? = null
    @JvmField var deleteBookmarkCallback: ((link: Link) -> Unit)? = null

    var fixedInsetLeft: Int? = null
    var fixedInsetRight: Int? = null
    var fixedInsetTop: Int? = null
    var fixedInsetBottom: Int? = null

    // Guards the one-time tab and list setup in setupNavigation.
    private var initialized = false

    var datasource: NavigationViewModel? = null
        set(source) {
            // A null assignment is ignored, so the previous source stays in place.
            if (source == null) {
                return
            }
            field = source
            // Collectors of the old source are cancelled first, so that two models never drive the
            // list at the same time.
            jobs.forEach { it.cancel() }
            jobs.clear()
            (AppContextUtils.getActivity(context) as? AppCompatActivity)?.lifecycleScope?.let { scope ->
                jobs.add(scope.launch {
                    app.navigation3.ListCombiner(source, this@ListNavigationView).run()
                })
                jobs.add(scope.launch {
                    source.selectedIndex.collect { scrollToTOCIndex(it) }
                })
            }
        }

    // Read only on the first setupNavigation call, so later setPreview calls do not change the
    // tabs already built.
    private var preview = false

    // Shared by scrollToTOCIndex and the list, which gets it in setupNavigation.
    private val layoutManager = LinearLayoutManager(context)
    val adapter = TocAdapter()
    @JvmField val binding: ViewNavigationListBinding

    // Each new value redraws the whole adapter through the collector started in init.
    val pageNumber = MutableStateFlow(0)
    @JvmField val tocItems = MutableStateFlow<Set<String>>(emptySet())

    // Setting this writes the index into the datasource's selectedIndex, copies pageNumber into
    // tocHeaderItems and then scrolls. Because the datasource setter also scrolls on
    // selectedIndex, one change can scroll twice.
    var currentTOCIndex = -1
        set(value) {
            field = value
            datasource?.apply {
                selectedIndex.value = value
                tocHeaderItems.value = this@ListNavigationView.pageNumber.value
            }
            scrollToTOCIndex(field)
        }

    // Jobs collecting from the current datasource, cancelled when it is replaced
    private val jobs = ArrayList<Job>()

    init {
        CoroutineScope(Dispatchers.Main).launch {
            tocItems.collect { adapter.notifyDataSetChanged() }
        }

        // Inflated without attaching and then added by hand, so the binding is built from the new
        // child view.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(
                R.layout.view_navigation_list,
                this,
                false
        )

        binding = ViewNavigationListBinding.bind(view)

        addView(binding.root)

        // Returns the insets untouched, so this view does not consume them.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets -> insets }

        // Resets the scroll to the first row before closing, so the list opens at the top next
        // time.
        binding.close.setOnClickListener {
            (binding.list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            drawerLayout?.closeDrawer(GravityCompat.END)
        }

        launch {
            pageNumber.collect { adapter.notifyDataSetChanged() }
        }
    }

    fun showBookmarks() {
        AppLog.logDebugWithTag("READER-Nav", "Show Bookmarks")
        adapter.listener = app.navigation3.ListNavigationActionHandler(this, 0)
        datasource?.selectNavOption(NavTab.BOOKMARKS)
    }

    fun showTOC() {
        AppLog.logDebugWithTag("READER-Nav", "Show TOC")
        adapter.listener = app.navigation3.ListNavigationActionHandler(this, 1)
        datasource?.selectNavOption(NavTab.TOC)
    }

    // Only phones that are not in portrait get manual padding: top and bottom go to the root, and
    // the left inset goes to the headline and to the adapter's row indent, which forces a redraw.
    // Every other case dispatches the insets normally.
    fun applyWindowInsets(insets: WindowInsets) {
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT &&
                !AppContextUtils.isTablet(context)) {
            binding.root.setPadding(
                    0,
                    insets.systemWindowInsetTop,
                    0,
                    insets.systemWindowInsetBottom
            )

            binding.headlineContainer.setPadding(insets.systemWindowInsetLeft, 0, 0, 0)
            adapter.apply {
                depthIndent = insets.systemWindowInsetLeft
                notifyDataSetChanged()
            }

        } else {
            dispatchApplyWindowInsets(insets)
        }
    }

    // Branch order matters because a tablet always gets 400 dp, for example 800 px at density 2.0.
    // A landscape phone gets two thirds of the screen (2400 px gives 1600), portrait gets full
    // width, and any other case gets 0.66. This needs layoutParams to be present, as they are once
    // the view is attached.
    fun updateWidth() {

        val displayMetrics = DisplayMetrics()
        ContextCompat.getDisplayOrDefault(context).getMetrics(displayMetrics)
        val params = layoutParams

        params.width = when {
            AppContextUtils.isTablet(context) -> (400 * displayMetrics.density).toInt()
            AppContextUtils.isLandscape(context) -> (displayMetrics.widthPixels * (2f / 3f)).toInt()
            context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> displayMetrics.widthPixels
            else -> (displayMetrics.widthPixels * 0.66.toFloat()).toInt()
        }
        layoutParams = params

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateWidth()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateWidth()
    }

    // Maps the selected tab position to a tab type: 0 is TOC and 1 is BOOKMARKS, matching the
    // order in which setupNavigation adds them. Any other position, including -1 when there are no
    // tabs, as in preview mode, falls back to TOC.
    val activeNavModel: NavTab
        get() {
            val position = binding.tabLayout.selectedTabPosition
            return when (position) {
                DEFAULT_TAB_INDEX -> NavTab.TOC
                DEFAULT_TAB_INDEX +1 -> NavTab.BOOKMARKS
                else -> NavTab.TOC
            }
        }


    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    // Overshoots by half a screen so the target lands near the middle. For example, with rows 10
    // to 19 visible, numItems is 10, and a target of 30 scrolls to 35. A target of 4 gives -1,
    // which is clamped to 0. The itemCount check is needed because coerceIn throws on the empty
    // range 0 until 0.
    fun scrollToTOCIndex(tocIndex: Int) {
        val currentIndex = layoutManager.findFirstVisibleItemPosition()
        val numItems = layoutManager.findLastVisibleItemPosition() - currentIndex + 1
        val newIndex = if (currentIndex < tocIndex) {
            numItems / 2 + tocIndex
        } else {
            tocIndex - numItems / 2
        }
        if (adapter.itemCount > 0) {
            layoutManager.scrollToPosition(newIndex.coerceIn(0 until adapter.itemCount))
        }
    }

    // Shows the header and turns off caching on the caller's cover request object before handing
    // it to the thumbnail.
    fun showHeader(
            headline: String,
            subheadline: String?,
            image: CoverRequest,
    ) {
        binding.tocHeader.root.visibility = View.VISIBLE
        image.cacheable = false
        binding.tocHeader.apply {
            this.headline.text = headline
            headerSubheadline.text = subheadline
            thumbnail.coverViewData = image
        }
    }


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    // The first call styles the tab bar, adds the tabs or hides them in preview mode, and attaches
    // the layout manager and adapter. Later calls only reapply the colours and reader theme. Every
    // call ends by setting currentTOCIndex, which syncs the datasource and scrolls, and
    // pageNumber, which redraws the list.
    fun setupNavigation(
            tocIndex: Int,
            pageNumber: Int

    ) {
        if (!initialized) {

            binding.tabLayout.apply {

                ViewCompat.setElevation(this, 4 * resources.displayMetrics.density)
                setBackgroundColor(ThemeColors.getColorFromAttr(context, R.attr.windows_background_default))
                setTabTextColors(
                        ThemeColors.getColorFromAttr(context, R.attr.app_reader_text_default),
                        ThemeColors.getColorFromAttr(context, R.attr.app_reader_accent)
                )
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Dispatch uses the tags set below; a tab without one of these tags does
                        // nothing.
                        when (tab.tag) {
                            "TOC" -> showTOC()
                            "BOOKMARKS" -> showBookmarks()
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {}

                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })

                // Preview hides the tab bar, adds no tabs and switches the adapter to simple mode.
                if (preview) {
                    binding.heading.setText(R.string.about)
                    visibility = View.GONE
                    adapter.simpleMode = true
                } else {
                    binding.heading.setText(R.string.tocHeading)
                    visibility = View.VISIBLE
                    adapter.simpleMode = false
                    newTab()

                        .apply {
                                tag = "TOC"
                                text = context.getString(R.string.about)
                            }
                        .also { addTab(it) }

                    newTab()
                        .apply {
                                tag = "BOOKMARKS"
                                text = context.getString(R.string.annotationsHeader)
                            }
                        .also { addTab(it) }
                }

                ViewHelpers.wrapView(this).forEach {
                    it.setTag(com.bravato.BorrowBoxLibrary.R.id.tag_ignore_theming, true)
                }

                refreshTabColors()

                app.content.ReaderThemer.applyReaderTheme(this)
            }

            binding.list.apply {
                layoutManager = this@ListNavigationView.layoutManager
                clipToPadding = false
                adapter = this@ListNavigationView.adapter
                app.content.ReaderThemer.applyReaderTheme(this)
            }

            initialized = true
        } else {
            binding.tabLayout.refreshTabColors()
            app.content.ReaderThemer.applyReaderTheme(binding.tabLayout)
            app.content.ReaderThemer.applyReaderTheme(binding.list)
        }
        currentTOCIndex = tocIndex
        this.pageNumber.value = pageNumber
    }

    // Only a Bundle written by onSaveInstanceState is unpacked. Any other state goes straight to
    // the superclass.
    override fun onRestoreInstanceState(savedState: Parcelable) {
        if (savedState is Bundle) {
            super.onRestoreInstanceState(savedState.getParcelable("superState"))
            // This assignment runs the currentTOCIndex setter, so the datasource is updated and a
            // scroll happens at once.
            currentTOCIndex = savedState.getInt("tocCurrentIndex")
            pageNumber.value = savedState.getInt("pageNumber")
            // A second scroll is dispatched to the main thread, so it runs after this method
            // returns.
            launch {
                scrollToTOCIndex(currentTOCIndex)
            }
        } else {
            super.onRestoreInstanceState(savedState)
        }
    }

    // The keys must match the ones read in onRestoreInstanceState.
    override fun onSaveInstanceState(): Parcelable {
        return bundleOf("superState" to super.onSaveInstanceState(),
            "tocCurrentIndex" to currentTOCIndex,
            "pageNumber" to pageNumber.value)
    }

    // A tablet shows the cover header and the tab divider and hides the close button and heading.
    // A phone shows the opposite set.
    fun setTabletLayout(isTablet: Boolean) {
        binding.apply {
            tocHeader.root.visibility = if (isTablet) View.VISIBLE else View.GONE
            close.visibility = if (isTablet) View.GONE else View.VISIBLE
            heading.visibility = if (isTablet) View.GONE else View.VISIBLE
            tabDividerTop.visibility = if (isTablet) View.VISIBLE else View.GONE
        }

    }

    fun setBookmarkCallback(callback: (link: Link) -> Unit) {
        bookmarkCallback = callback
    }

    fun setDeleteBookmarkCallback(callback: (link: Link) -> Unit) {
        deleteBookmarkCallback = callback
    }

    fun setTOCCallback(callback: (link: Link) -> Unit) {
        tocCallback = callback
    }

    fun setPreview(preview: Boolean) {
        this.preview = preview
    }

    @Parcelize
    data class ListData(val link: Link, val pageNumber: Int) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes the link as Serializable and then the page number; the creator must read them
         * back in this order.
         */
        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeSerializable(link)
            parcel.writeInt(pageNumber)
        }

        companion object {
            @JvmField
            val CREATOR = ListDataCreator()
        }
    }

    @Parcelize
    data class Options(val toc: Boolean, val bookmarks: Boolean) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Each flag is stored as the int 1 or 0, in the order toc and then bookmarks.
         */
        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeInt(if (toc) 1 else 0)
            parcel.writeInt(if (bookmarks) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = OptionsCreator()
        }
    }


}
