package app.loans

/** A row of the reader's navigation lists (contents or bookmarks). */
typealias NavigationItem = navigation.model.BaseModel2
