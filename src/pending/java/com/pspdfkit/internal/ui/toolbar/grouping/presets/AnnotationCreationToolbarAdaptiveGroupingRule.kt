/*
 * Picks a fixed annotation-creation toolbar layout for a given toolbar capacity. The constructor
 * fills five preset lists once. Each list holds exactly as many entries as its name says, mixing
 * predefined item groups with single menu items for the picker, eraser, undo and redo.
 * getGroupPreset then maps a capacity onto one of these lists and returns it directly, so every
 * call for the same capacity gets the same list instance. The lists are filled only when the rule
 * set contains MEASUREMENT_TOOLS.
 */
package com.pspdfkit.internal.ui.toolbar.grouping.presets

import android.content.Context
import androidx.annotation.IntRange
import com.pspdfkit.R
import com.pspdfkit.internal.ui.toolbar.grouping.AdaptiveGroupingRule
import com.pspdfkit.ui.toolbar.grouping.presets.AnnotationCreationToolbarItemGroups
import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem
import com.pspdfkit.ui.toolbar.grouping.presets.PresetMenuItemGroupingRule
import java.util.ArrayList
import java.util.EnumSet

/**
 * An implementation for a grouping rule specifically meant for the annotation creation toolbar.
 */
internal class AnnotationCreationToolbarAdaptiveGroupingRule(
    context: Context,
    groupingRules: EnumSet<AdaptiveGroupingRule>
) : PresetMenuItemGroupingRule(context) {

    /**
     * Each preset list is sized to its final entry count, and entries are added only in the
     * constructor.
     */
    private val fourItemsGrouping: MutableList<MenuItem> = ArrayList(4)
    private val fiveItemsGrouping: MutableList<MenuItem> = ArrayList(5)
    private val sixItemsGrouping: MutableList<MenuItem> = ArrayList(6)
    private val eightItemsGrouping: MutableList<MenuItem> = ArrayList(8)
    private val nineItemsGrouping: MutableList<MenuItem> = ArrayList(9)

    init {
        // Rejects an empty set; since the shown enum has only MEASUREMENT_TOOLS, any non-empty set
        // contains it and the lists below get filled.
        require(groupingRules.isNotEmpty()) { "Grouping rules may not be empty." }

        if (groupingRules.contains(AdaptiveGroupingRule.MEASUREMENT_TOOLS)) {
            // With four slots, measurements share the drawing group, and undo and redo share one
            // group.
            fourItemsGrouping.apply {
                add(AnnotationCreationToolbarItemGroups.MARKUP_GROUP_EXTRA)
                add(AnnotationCreationToolbarItemGroups.DRAWING_GROUP_PLUS_MEASUREMENTS)
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
                add(AnnotationCreationToolbarItemGroups.UNDO_REDO_GROUP)
            }

            // One more slot lets measurements leave the drawing group for their own group.
            fiveItemsGrouping.apply {
                add(AnnotationCreationToolbarItemGroups.MARKUP_GROUP_EXTRA)
                add(AnnotationCreationToolbarItemGroups.DRAWING_GROUP)
                add(AnnotationCreationToolbarItemGroups.MEASUREMENTS_GROUP)
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
                add(AnnotationCreationToolbarItemGroups.UNDO_REDO_GROUP)
            }

            // Six slots split the extra markup group into plain markup plus a combined writing and
            // multimedia group.
            sixItemsGrouping.apply {
                add(AnnotationCreationToolbarItemGroups.MARKUP_GROUP)
                add(AnnotationCreationToolbarItemGroups.WRITING_AND_MULTIMEDIA_GROUP)
                add(AnnotationCreationToolbarItemGroups.DRAWING_GROUP)
                add(AnnotationCreationToolbarItemGroups.MEASUREMENTS_GROUP)
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
                add(AnnotationCreationToolbarItemGroups.UNDO_REDO_GROUP)
            }

            // Eight slots give writing and multimedia separate groups and pull the eraser out of
            // the drawing group as its own item.
            eightItemsGrouping.apply {
                add(AnnotationCreationToolbarItemGroups.MARKUP_GROUP)
                add(AnnotationCreationToolbarItemGroups.WRITING_GROUP)
                add(AnnotationCreationToolbarItemGroups.DRAWING_GROUP_NO_ERASER)
                add(AnnotationCreationToolbarItemGroups.MEASUREMENTS_GROUP)
                add(AnnotationCreationToolbarItemGroups.MULTIMEDIA_GROUP)
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
                add(AnnotationCreationToolbarItemGroups.UNDO_REDO_GROUP)
            }

            // Nine slots match the eight-slot layout but list undo and redo as separate items
            // instead of one group.
            nineItemsGrouping.apply {
                add(AnnotationCreationToolbarItemGroups.MARKUP_GROUP)
                add(AnnotationCreationToolbarItemGroups.WRITING_GROUP)
                add(AnnotationCreationToolbarItemGroups.DRAWING_GROUP_NO_ERASER)
                add(AnnotationCreationToolbarItemGroups.MEASUREMENTS_GROUP)
                add(AnnotationCreationToolbarItemGroups.MULTIMEDIA_GROUP)
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_eraser))
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker))
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_undo))
                add(MenuItem(R.id.pspdf__annotation_creation_toolbar_item_redo))
            }
        }
    }

    /**
     * Returning true lets items inside the groups this rule builds be selected.
     */
    override fun areGeneratedGroupItemsSelectable(): Boolean {
        return true
    }

    override fun getGroupPreset(@IntRange(from = 4) capacity: Int, itemsCount: Int): List<MenuItem> {
        // Capacity 7 falls into the 6..7 range and gets the six-item list, leaving one slot
        // unused. Every capacity from 9 up gets the nine-item list, through either the
        // 9-until-itemsCount branch or else. Any value below 4 that reaches else also gets the
        // nine-item list, despite the annotation.
        return when (capacity) {
            4 -> fourItemsGrouping
            5 -> fiveItemsGrouping
            in 6..7 -> sixItemsGrouping
            8 -> eightItemsGrouping
            in 9 until itemsCount -> nineItemsGrouping
            else -> nineItemsGrouping
        }
    }
}
