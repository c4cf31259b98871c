/*
 * Holds one process-wide static int, starting at 0, that any code may read or change.
 */
package nfp.viewmodel;

public final class SharedCounter {

    public static int count;
}
