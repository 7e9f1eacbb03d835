/*
 * Measures one dimension of an Insets2 zone, chosen by kind. Six shared instances cover kinds zero
 * to five.
 */
package app.pager

class ZoneMeasureFunction(val kind: Int) : (Insets2) -> Int {

    override fun invoke(zone: Insets2): Int {
        // Kinds 0, 2 and 4 give height, as bottom minus top. Every other kind gives width, as
        // right minus left, including values outside zero to five. For example, top 10 and bottom
        // 50 yield 40.
        return when (kind) {
            0 -> zone.bottom - zone.top
            1 -> zone.right - zone.left
            2 -> zone.bottom - zone.top
            3 -> zone.right - zone.left
            4 -> zone.bottom - zone.top
            else -> zone.right - zone.left
        }
    }

    companion object {
        val heightFirst = ZoneMeasureFunction(0)
        val widthFirst = ZoneMeasureFunction(1)
        val heightSecond = ZoneMeasureFunction(2)
        val widthSecond = ZoneMeasureFunction(3)
        val heightThird = ZoneMeasureFunction(4)
        val widthThird = ZoneMeasureFunction(5)
    }
}
