/*
 * Declares an empty abstract class with no members or behaviour.
 */
package app.banner;

public abstract class ProductSwitchMaps {}
