@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.switchmap

import app.extras.AudioBookEntry
import app.proto.SessionBuilder
import app.proto.SettingsBuilder
import app.proto.SettingsBuilder2
import app.proto.SiteCredentialsBuilder
import app.proto.TimedEntryBuilder
import app.settings3.AppPreferencesBuilder
import app.settings3.ContentReportStateBuilder
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

private val NULLABLE = JavaTypeQualifiers(NullabilityQualifier.NULLABLE, null, false, false)
private val NOT_PLATFORM = JavaTypeQualifiers(NullabilityQualifier.NOT_NULL, null, false, false)

/**
 * A multi-purpose function object that performs one of several small
 * updates or checks with a captured string value, selected by [kind].
 */
class SettingsUpdateLambda(
    private val value: String,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Applies a mutation to a [ContentReportStateBuilder].
     * The reporting field that is set depends on [kind].
     */
    private fun updateAnalyticsInfo(contentReportStateBuilder: ContentReportStateBuilder) {
        // Kind 2 and any kind other than 0 or 1 write the generic flag.
        when (kind) {
            0 -> contentReportStateBuilder.putLargeContentReported(this.value)
            1 -> contentReportStateBuilder.putSmilContentReported(this.value)
            else -> contentReportStateBuilder.putGenericWardReported(this.value)
        }
    }

    /**
     * Applies a mutation to a [SettingsBuilder2].
     * Sets either the password or the site of the login based on [kind].
     */
    private fun updateContentSettings(settingsBuilder2: SettingsBuilder2) {
        // Kind 4, and any kind other than 3, sets the site instead of the password.
        when (kind) {
            3 -> {
                // A builder is taken from the current login, edited, and stored back with
                // setLogin; the other login fields keep their values.
                val builder = settingsBuilder2.login.toBuilder()
                builder.setPassword(this.value)
                settingsBuilder2.setLogin(builder)
            }

            else -> {
                val builder = settingsBuilder2.login.toBuilder()
                builder.setSite(this.value)
                settingsBuilder2.setLogin(builder)
            }
        }
    }

    /**
     * Records qualifiers for [value] on the given builder; which calls are
     * made depends on [kind].
     */
    private fun applyFunctionSpec(builder: FunctionEnhancementBuilder) {
        // Every branch uses the same NOT_PLATFORM qualifier, except the returns call in 26 and 27, which
        // uses NULLABLE. Branches differ in how many copies of it go into one vararg call and in the
        // extra direct calls that follow.
        when (kind) {
            17 -> {
                // The qualifier goes to parameter twice: once in a one-slot array and once directly.
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(1)
                args[0] = qualifier
                builder.parameter(this.value, *args.requireNoNulls())
                builder.parameter(this.value, qualifier)
            }

            19 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(1)
                args[0] = qualifier
                builder.parameter(this.value, *args.requireNoNulls())
                builder.parameter(this.value, qualifier)
                builder.returns(this.value, qualifier)
            }

            18 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(1)
                args[0] = qualifier
                builder.parameter(this.value, *args.requireNoNulls())
                builder.returns(this.value, qualifier)
            }

            26, 27 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(1)
                args[0] = qualifier
                builder.parameter(this.value, *args.requireNoNulls())
                builder.parameter(this.value, qualifier)
                // This is the only branch that passes NULLABLE.
                builder.returns(this.value, NULLABLE)
            }

            20 -> {
                val qualifier = NOT_PLATFORM
                builder.returns(this.value, qualifier)
            }

            // Three parameter calls with one qualifier each, then returns BOOLEAN.
            28 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(1)
                args[0] = qualifier
                builder.parameter(this.value, *args.requireNoNulls())
                builder.parameter(this.value, qualifier)
                builder.parameter(this.value, qualifier)
                builder.returns(JvmPrimitiveType.BOOLEAN)
            }

            16 -> {
                val qualifier = NOT_PLATFORM
                builder.parameter(this.value, qualifier)
            }

            // This branch and 21 and 24 pass two copies in a single parameter call; 25 passes three.
            15 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(2)
                args[0] = qualifier
                args[1] = qualifier
                builder.parameter(this.value, *args.requireNoNulls())
            }

            21 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(2)

                args[0] = qualifier
                args[1] = qualifier

                builder.parameter(this.value, *args.requireNoNulls())
                builder.returns(JvmPrimitiveType.BOOLEAN)
            }

            22, 23 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(2)

                args[0] = qualifier
                args[1] = qualifier

                builder.returns(this.value, *args.requireNoNulls())
            }

            24 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(2)

                args[0] = qualifier
                args[1] = qualifier

                builder.parameter(this.value, *args.requireNoNulls())
            }

            25 -> {
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(3)

                args[0] = qualifier
                args[1] = qualifier
                args[2] = qualifier

                builder.parameter(this.value, *args.requireNoNulls())
            }

            else -> {
                // Covers kind 29 and above, and also negative kinds routed here from invoke. It
                // passes four copies in one parameter call.
                val qualifier = NOT_PLATFORM
                val args = arrayOfNulls<JavaTypeQualifiers?>(4)

                args[0] = qualifier
                args[1] = qualifier
                args[2] = qualifier
                args[3] = qualifier

                builder.parameter(this.value, *args.requireNoNulls())
            }
        }
    }

    /**
     * Entry point for the functional application. Dispatches the call to
     * specific handlers based on [kind].
     *
     * Operation breakdown:
     * 0, 1, 2: [updateAnalyticsInfo]
     * 3, 4: [updateContentSettings]
     * 5: [SettingsBuilder.setLabel]
     * 6: [SettingsBuilder.setTitle]
     * 7: [AppPreferencesBuilder.setNfcValue], returns the builder
     * 8: [AppPreferencesBuilder.setWebviewVersion], returns the builder
     * 9: [SessionBuilder.setName]
     * 10: [TimedEntryBuilder.setLabel]
     * 11: [SiteCredentialsBuilder.setSiteName]
     * 12: AudioBookEntry loanId comparison
     * 13: [Link] rel lookup
     * 14: String equality check (inverted)
     * 15 and above: [applyFunctionSpec]
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "USELESS_CAST")
    override fun invoke(p1: Any?): Any? {
        // p1 must match the type for kind, or the cast throws ClassCastException. The result
        // varies: Unit for setters, the builder for 7 and 8, a Boolean for 12 to 14.
        return when (kind) {
            0, 1, 2 -> this.updateAnalyticsInfo(p1 as ContentReportStateBuilder)
            3, 4 -> this.updateContentSettings(p1 as SettingsBuilder2)
            5 -> {
                (p1 as SettingsBuilder).setLabel(this.value)
                Unit
            }

            6 -> {
                (p1 as SettingsBuilder).setTitle(this.value)
                Unit
            }

            7 -> {
                // Unlike the other setters, this returns the builder so it can be chained.
                val builder = p1 as AppPreferencesBuilder
                builder.setNfcValue(this.value)
                builder
            }

            8 -> {
                val value = this.value
                val builder = p1 as AppPreferencesBuilder
                builder.setWebviewVersion(value)
                builder
            }

            9 -> {
                (p1 as SessionBuilder).setName(this.value)
                Unit
            }

            10 -> {
                (p1 as TimedEntryBuilder).setLabel(this.value)
                Unit
            }

            11 -> {
                (p1 as SiteCredentialsBuilder).setSiteName(this.value)
                Unit
            }

            12 -> (p1 as AudioBookEntry).audioBook.loanId == this.value
            13 -> (p1 as Link).rel.contains(this.value)
            // True when p1 differs from value.
            14 -> this.value != p1 as String
            else -> this.applyFunctionSpec(p1 as FunctionEnhancementBuilder)
        }
    }
}
