/*
 * Migration step that ignores the reader and returns currentData unchanged.
 */
package app.migration2

class PassThroughLambda {
    suspend operator fun invoke(src: PreferencesReader, currentData: Any?) = currentData
}
