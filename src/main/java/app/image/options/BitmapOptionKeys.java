/*
 * Static option keys for image requests, each a ResponseCallback holding a default value together
 * with the constant 1. getBitmapConfig reads the bitmap config key from a RequestOptions through
 * OptionValues.read and casts the result to Bitmap.Config. A value that is not a Bitmap.Config
 * makes that cast throw.
 */
package app.image.options;

import android.graphics.Bitmap;

import app.callbacks5.ResponseCallback;

import bitmaps.BitmapConfigs;

import imaging.OptionValues;

import transforms.Transformations;

public abstract class BitmapOptionKeys {

    public static final ResponseCallback transformOption = new ResponseCallback(Transformations.DEFAULT, 1);
    public static final ResponseCallback bitmapConfigOption = new ResponseCallback(BitmapConfigs.DEFAULT, 1);
    public static final ResponseCallback nullOption = new ResponseCallback(null, 1);
    public static final ResponseCallback allowHardwareOption = new ResponseCallback(Boolean.TRUE, 1);

    /**
     * nullOption and nullableOption both default to null, yet they are separate objects.
     */
    public static final ResponseCallback nullableOption = new ResponseCallback(null, 1);
    public static final ResponseCallback allowRgb565Option = new ResponseCallback(Boolean.TRUE, 1);
    public static final ResponseCallback ignoreExifOption = new ResponseCallback(Boolean.FALSE, 1);

    public static final Bitmap.Config getBitmapConfig(RequestOptions options) {
        return (Bitmap.Config) OptionValues.read(options, bitmapConfigOption);
    }
}
