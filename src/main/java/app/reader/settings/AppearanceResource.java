/*
 * Serializable base type extended by ColorResource and PaperBackgroundResource.
 */
package app.reader.settings;

import java.io.Serializable;

public abstract class AppearanceResource implements Serializable {
}
