/*
 * An empty abstract class with no members or behaviour of its own.
 */
package app.pdf.coroutines;

public abstract class SettingsCategoryMapping {
}
