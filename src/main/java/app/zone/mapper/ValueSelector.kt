/*
 * Selects a TextRectF's text, typed as Any? so it fits a generic selector.
 */
package app.zone.mapper

object ValueSelector : (TextRectF) -> Any? {
    override fun invoke(rect: TextRectF): Any? {
        return rect.text
    }
}
