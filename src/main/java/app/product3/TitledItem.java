/*
 * Lets an item expose a title string through one getter.
 */
package app.product3;

public interface TitledItem {
  String getTitle();
}
