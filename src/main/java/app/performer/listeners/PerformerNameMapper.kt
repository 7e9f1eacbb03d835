/*
 * Turns a Performer into its name, usable as a plain function.
 */
package app.performer.listeners

import com.calvano.digital.library.mobile.android.entity.model.Performer

object PerformerNameMapper : (Performer) -> String {
    override fun invoke(performer: Performer): String = performer.name
}
