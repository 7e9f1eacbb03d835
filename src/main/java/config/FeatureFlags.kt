package config

/** Switches for reader features. */
object FeatureFlags {
    /** The reader opens and closes with the cover's shared-element transition. */
    const val sharedElementTransitions = true
}
