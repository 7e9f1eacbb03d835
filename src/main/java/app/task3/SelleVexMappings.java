/*
 * Declares an abstract class with no members in the task package.
 */
package app.task3;

public abstract class SelleVexMappings {
}
