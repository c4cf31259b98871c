/*
 * Holds a message together with the s0_2 obtained by passing H.GET_PARSER to its h method, and
 * fixes both when the object is built.
 */
package app.protobuf.stream;

import com.google.protobuf.H;
import com.google.protobuf.I_2;
import com.google.protobuf.s0_2;

public final class ParserCache {
    public static final ThreadLocal localCache = new ThreadLocal<>();
    public final I_2 message;
    public final s0_2 parser;

    public ParserCache(I_2 message) {
        this.message = message;
        this.parser = (s0_2) message.h(H.GET_PARSER);
    }
}
