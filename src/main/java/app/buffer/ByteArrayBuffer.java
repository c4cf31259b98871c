/*
 * Holds a byte array, passed through the inherited copyBytes helper when constructed.
 */
package app.buffer;

import encoding.Base64Ops;

public final class ByteArrayBuffer extends Base64Ops {
    public final byte[] byteValues;

    public ByteArrayBuffer(byte[] byteValues) {
        this.byteValues = copyBytes(byteValues);
    }
}
