/*
 * Function object that returns a performer's type; the stored kind does not change the result, so
 * both shared instances behave alike.
 */
package app.browse

import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.PerformerType

class PerformerTypeExtractor(val kind: Int) : Function1<Performer, PerformerType> {

    override fun invoke(performer: Performer): PerformerType {
        return performer.performerType
    }

    companion object {

        val performerTypeOf = PerformerTypeExtractor(0)

        val performerTypeOfAlt = PerformerTypeExtractor(1)
    }
}
