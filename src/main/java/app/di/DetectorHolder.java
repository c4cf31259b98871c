/*
 * Holds one TextDetector, created at class initialization and shared through a static field.
 */
package app.di;

import app.detection.TextDetector;

public abstract class DetectorHolder {

    public static final TextDetector detector = new TextDetector();
}
