/*
 * Holds a short array, taken through the inherited copyShorts helper at construction.
 */
package app.buffer;

import encoding.Base64Ops;

public final class ShortArrayBuffer extends Base64Ops {
    public final short[] shortValues;

    public ShortArrayBuffer(short[] demoNodes) {
        this.shortValues = copyShorts(demoNodes);
    }
}
