/*
 * Loads one performer by ID on the IO dispatcher, then passes the result through three
 * PerformerViewModel steps: holdings by format, then detail sections, then the list state returned
 * as the page. Any failure other than cancellation is reported through AppLog and yields an empty
 * page.
 */
package app.enums

import app.callback.LoadPerformerOnce
import app.di.GuiDataPage
import app.log.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoreFromLoadJob(
    private val viewModel: PerformerViewModel,
    private val performerId: Int,
    private val includeAll: Boolean
) {

    suspend fun run(): GuiDataPage {
        return try {
            val loadSessionStore = viewModel.communiqueStore // 获取数据加载器
            val performer = withContext(Dispatchers.IO) { // 在IO线程执行加载
                LoadPerformerOnce(loadSessionStore, performerId)() // 按照ID加载表演者
            }

            val holdings = PerformerViewModel.loadHoldingsByFormat(viewModel, performer)
            val sections = PerformerViewModel.loadDetailSections(viewModel, holdings, includeAll)
            PerformerViewModel.buildListState(viewModel, sections)

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; otherwise the general catch
            // below would turn it into an empty page.
            throw e
        } catch (e: kotlin.Exception) {
            AppLog.reportException(e)
            GuiDataPage(ArrayList<Any>(), 0, 0, 0) // 返回空的分页数据
        }
    }

}
