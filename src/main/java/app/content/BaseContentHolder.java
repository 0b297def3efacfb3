/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.content;

public abstract class BaseContentHolder {

}
