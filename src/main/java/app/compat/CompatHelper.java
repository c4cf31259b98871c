/*
 * Thin static wrappers, each over one Android framework call. They cover typed
 * Bundle.getParcelable lookups for fragment arguments, text layout construction, listener-based
 * reverse geocoding and back-callback registration. None keep state; each forwards its inputs and
 * fixes any extra arguments itself.
 */
package app.compat;

import android.graphics.text.LineBreakConfig;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.window.OnBackInvokedDispatcher;

import android.window.OnBackInvokedCallback;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest;
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData;
import com.renretia.unified.nets.entities.scanpay.QrShareInformation;

public abstract class CompatHelper {

    public static Object getRecordArg(Bundle bundle) {
        // Reads the same "args.ARG_RECORD" key that getRefundRequestArg reads as an
        // APSubmitRefundRequest, so the caller must know which type was stored under it.
        return bundle.getParcelable("args.ARG_RECORD", PurseRecord.class);
    }

    // Result callback parcelable compat.
    public static Object get3dsResult(Bundle bundle) {
        return bundle.getParcelable("KEY_3DS_RESULT", Prepaid3DSCallbackData.class);
    }

    // NFP data parcelable compat.
    public static Object getNfpData(Bundle bundle) {
        // The value under this key is requested as a PurseRecord.
        return bundle.getParcelable("args.ARG_NFP_DATA", PurseRecord.class);
    }

    // Share info parcelable compat.
    public static QrShareInformation getShareInformation(Bundle bundle) {
        return bundle.getParcelable("args.ARG_INFORMATION", QrShareInformation.class);
    }

    // Line-break config constructor.
    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static void setLineBreakConfig(StaticLayout.Builder layoutBuilder, LineBreakConfig config) {
        layoutBuilder.setLineBreakConfig(config);
    }

    // Boring-layout factory compat.
    public static BoringLayout.Metrics isBoring(CharSequence text, TextPaint paint, TextDirectionHeuristic heuristic) {
        // Passes useFallbackLineSpacing as true and no metrics object to reuse. A new
        // BoringLayout.Metrics is returned when the text is boring; otherwise the result is null.
        return BoringLayout.isBoring(text, paint, heuristic, true, null);
    }

    public static BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, BoringLayout.Metrics metrics, boolean fontPadding, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        // Line spacing is fixed at multiplier 1.0 and extra 0.0, and fallback line spacing is on,
        // matching the isBoring call above.
        return new BoringLayout(text, paint, width, alignment, 1.0f, 0.0f, metrics, fontPadding, truncateAt, ellipsizedWidth, true);
    }

    // Refund request parcelable compat.
    public static Object getRefundRequestArg(Bundle bundle) {
        return bundle.getParcelable("args.ARG_RECORD", APSubmitRefundRequest.class);
    }

    // Generic args data parcelable compat.
    public static Object getArgsData(Bundle bundle) {
        // This is the key under which PurseLinkListener.onCardProfileClick stores the PurseRecord
        // for the card profile screen.
        return bundle.getParcelable("args.ARGS_DATA", PurseRecord.class);
    }

    // Reverse-geocode compat.
    public static void reverseGeocode(Geocoder geocoder, double lat, double lon, Geocoder.GeocodeListener listener) {
        // Asks for at most 3 addresses; results arrive asynchronously through the listener rather
        // than as a return value.
        geocoder.getFromLocation(lat, lon, 3, listener);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Registers at a fixed priority of 1000000; the dispatcher offers the back event to
        // callbacks with higher priority first.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
