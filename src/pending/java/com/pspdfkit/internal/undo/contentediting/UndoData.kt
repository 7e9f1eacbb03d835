package com.pspdfkit.internal.undo.contentediting

import com.pspdfkit.internal.contentediting.models.Cursor
import com.pspdfkit.internal.contentediting.models.SelectionInfo

/** Version, selection and cursor of a text block, captured for undo. */
internal class UndoData(val version: UInt, val selectionInfo: SelectionInfo, val cursor: Cursor)
