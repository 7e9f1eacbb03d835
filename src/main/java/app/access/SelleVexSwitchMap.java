/*
 * Declares an empty abstract class with no members or behaviour.
 */
package app.access;

public abstract class SelleVexSwitchMap {}
