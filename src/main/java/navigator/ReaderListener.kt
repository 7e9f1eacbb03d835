package navigator

/**
 * What the EPUB navigator reports to the screen that hosts it.
 */
interface ReaderListener {
    fun onChapterChanged(chapterIndex: Int, endOfChapter: Boolean)

    fun onEndOfChapter(endOfChapter: Boolean)

    fun onSettingsChanged()

    fun updateTitle()

    fun setToolbarHidden(toolbarHidden: Boolean)

    fun toggleControls()
}
