/*
 * Holds two shared static z instances, each built around a LocalsFactory created with argument 20.
 */
package app.state4;

import androidx.compose.runtime.z;

import S0.LocalsFactory;

public abstract class Caches {

    public static final z defaultCache =
            new z(new LocalsFactory(20));

    public static final z fallbackCache =
            new z(new LocalsFactory(20));
}
