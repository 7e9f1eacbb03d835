/*
 * Cancels the wrapped call on every invocation; all cancel values act alike and the throwable is
 * ignored.
 */
package retrofit2

class y_2(val call: Call<*>, val cancel: Int) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        when(cancel){
            0 ->call.cancel()
            1 ->call.cancel()
            else ->call.cancel()
        }
    }
}
