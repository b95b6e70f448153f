/*
 * A static method with an empty body, so calling it has no effect.
 */
package app.common;

public abstract class Noop {
    public static void noop() {}
}
