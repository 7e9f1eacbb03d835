package app.titledetails

import app.login.DefaultResults
import com.calvano.digital.library.mobile.android.entity.model.Performer

/**
 * Types 0 and 1 both cast the argument to Performer and return its name. Any other type expects a
 * String and passes it through DefaultResults.mapLanguage (a language code's
 * display name).
 */
class PerformerNameMapper(private val type: Int) : (Any) -> String {
    override fun invoke(p1: Any): String {
        return when (type) {
            0 -> (p1 as Performer).name
            1 -> (p1 as Performer).name
            else -> DefaultResults.mapLanguage(p1 as String)
        }
    }

    companion object {
        val NARRATOR_NAME = PerformerNameMapper(0)
        val PERFORMER_NAME = PerformerNameMapper(1)
        val STRING_TRANSFORM = PerformerNameMapper(2)
    }
}
