/*
 * Three rendering levels; PdfResourceLoader.mode is fixed at MINIMUM.
 */
package app.pdf;

public enum RenderMode {
    FULL,
    MINIMUM,
    NONE
}
