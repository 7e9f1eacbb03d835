package app.browse

/**
 * A search that found nothing but has a suggested term; the term is the message.
 */
class SearchNoSuggestionException(suggest: String) : Exception(suggest)
