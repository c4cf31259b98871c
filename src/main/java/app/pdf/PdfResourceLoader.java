/*
 * Static holder for the PDF resource-loading state; isReady reports whether assets has been set.
 */
package app.pdf;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

public abstract class PdfResourceLoader {
    public static Context appContext;
    public static final RenderMode mode = RenderMode.MINIMUM;
    public static AssetManager assets = null;
    public static boolean initWarned = false;

    public static boolean isReady() {
        // The warning is logged only on the first not-ready check, because initWarned stays true
        // afterwards.
        if (assets == null && !initWarned) {
            initWarned = true;
            Log.w("PdfBox-Android", "Call PDFBoxResourceLoader.init() first to decrease resource load time");
        }
        return assets != null;
    }
}
