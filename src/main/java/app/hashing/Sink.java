/*
 * Declares a target that accepts a character sequence encoded with a given charset.
 */
package app.hashing;

import java.nio.charset.Charset;

public interface Sink {
    Sink putString(CharSequence charSequence, Charset charset);
}
