/*
 * Static option keys for image requests, each a ResponseCallback wrapping a default: an empty
 * list, a 4096 by 4096 size, and the values false and true.
 */
package app.image.options;

import app.callbacks5.ResponseCallback;

import app.collections.EmptyLists;

import geometry.size.SizeDimension;
import geometry.size.SizeValue;

import util.BundleUtils;

public abstract class ImageOptionKeys {
    public static final ResponseCallback fileSystemKey = new ResponseCallback(EmptyLists.INSTANCE, 1);
    public static final ResponseCallback memoryKey;

    static {
        // Each dimension goes through checkSize before a SizeDimension is built from it.
        BundleUtils.checkSize(4096);
        SizeDimension width = new SizeDimension(4096);
        BundleUtils.checkSize(4096);
        SizeDimension height = new SizeDimension(4096);
        memoryKey = new ResponseCallback(new SizeValue(width, height), 1);
    }

    public static final ResponseCallback booleanFalseKey = new ResponseCallback(Boolean.FALSE, 1);
    public static final ResponseCallback booleanTrueKey = new ResponseCallback(Boolean.TRUE, 1);


}
