package app.dispatch

import androidx.constraintlayout.widget.ConstraintLayout
import navigation.model.BaseModel2

/**
 * Receives the actions of the rows of the reader's contents and bookmarks list: 1 opens a contents
 * entry, 2 opens a bookmark, 3 deletes it, 4 expands or collapses a section.
 */
interface BindContext {
    fun onModelAction(action: Int, model: BaseModel2, row: ConstraintLayout)
}
