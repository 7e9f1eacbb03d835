/*
 * Copies a Customization into a StringSetBuilder. Loan formats become keys of the second map, and
 * the language mode, optional library fields and image URLs become strings. Texts fill the third
 * map, and design colors, turned into RgbColor messages, replace the first map. Each map is
 * cleared before it is refilled, so an invocation replaces its contents rather than merging. A
 * missing optional string leaves the earlier value untouched.
 */
package app.account

import app.config3.LanguagePriorityParser
import app.proto.RgbColor
import app.proto.StringSetBuilder
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization
import java.util.HashSet

/**
 * Update closure that transforms [Customization] domain data into the
 * protobuf [StringSetBuilder] for serialization to DataStore.
 */
class LibraryCustomizationUpdate(
  private val repository: CustomizationRepository,
  private val customization: Customization,
) : (StringSetBuilder) -> Unit {

  override fun invoke(set: StringSetBuilder) {
    // Clear existing loan format entries and add new ones
    set.clearSecondMap()
    val loanFormats = customization.library.loanFormats
    val appLoanFormats = HashSet<ProductShort_OLD.SelleVex>()
    // Format strings for which from returns null are skipped. Collecting into a HashSet drops
    // duplicates, so two equal strings yield one key.
    for (formatString in loanFormats) {
      val format = ProductShort_OLD.SelleVex.from(formatString)
      if (format != null) {
        appLoanFormats.add(format)
      }
    }
    appLoanFormats.forEach { format -> set.putSecondMapKey(format.name) }

    // Set language preference mode
    val languagePriorityMode = customization.library.languageSelectionDisplay
    val mode = LanguagePriorityParser.fromString(languagePriorityMode)
    // The mode is stored by its enum name, not by the raw input string.
    set.setFourthString(mode.name)

    // Set optional scalar fields
    val timezone = customization.library.timezone
    if (timezone != null) {
      set.setFifthString(timezone)
    }
    val friendlyLinkName = customization.library.friendlyLinkName
    if (friendlyLinkName != null) {
      set.setSecondString(friendlyLinkName)
    }

    // Set image URLs
    val splashscreenUrl = customization.images["splashscreenUrl"]
    if (splashscreenUrl != null) {
      set.setThirdString(splashscreenUrl)
    }
    val bannerUrl = customization.images["bannerUrl"]
    if (bannerUrl != null) {
      set.setFirstString(bannerUrl)
    }

    // Replace text map (clear then repopulate)
    set.clearThirdMap()
    val textMap = customization.text
    set.putAllThirdMap(textMap)

    // Convert design colors and replace color map
    val designMap = customization.design
    val colorMap: Map<String, RgbColor> =
        designMap
            .asIterable()
            .associate { entry ->
              val key = entry.key
              // Each color's r, g and b go to the number fields three, two and one. Keys cannot
              // repeat because the source is a map.
              val colorBuilder = RgbColor.newBuilder()
              val color = entry.value
              colorBuilder.setNumberThree(color.r)
              colorBuilder.setNumberTwo(color.g)
              colorBuilder.setNumberOne(color.b)
              key to (colorBuilder.build() as RgbColor)
            }

    set.clearFirstMap()
    set.putAllFirstMap(HashMap(colorMap))
  }
}
