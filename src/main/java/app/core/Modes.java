/*
 * Two fixed int constants, FIRST = 1 and SECOND = 2, in an abstract holder class.
 */
package app.core;

public abstract class Modes {

    public static final int FIRST = 1;
    public static final int SECOND = 2;
}
