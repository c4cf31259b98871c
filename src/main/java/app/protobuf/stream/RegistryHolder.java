/*
 * Holds one static w_2, set from w_2.a() when the class loads; volatile makes reassignments
 * visible to all threads.
 */
package app.protobuf.stream;

import com.google.protobuf.w_2;

public abstract class RegistryHolder {
    public static volatile w_2 schema = w_2.a();
}
