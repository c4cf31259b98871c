/*
 * Adapter object whose int mode decides how zza converts a raw recognition object. The other
 * interface methods either pass a call through or are empty. In mode 1 zza wraps a block in a
 * TextRecognitionWrapper. In every other mode it builds a TextRecognitionResult from a line and
 * fills in defaults for missing text and language. setEnabled, apply and setSuppressed do nothing,
 * so calls made through CameraOptionControl have no effect.
 */
package app.webpage;

import androidx.camera.core.impl.m0_2;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbkf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboe;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzy;

import dispatch.CameraOptionControl;

import textgeometry.ListUtils;

import java.util.List;

import textrecognition.TextRecognitionResult;
import textrecognition.TextRecognitionWrapper;

import textconfig.TextRecognitionConfig;

public final class PageDataMapper  implements zzu, CameraOptionControl, zbkf {
    /**
     * The mode is fixed at construction: 1 selects block wrapping, and every other value selects
     * line mapping.
     */
    public final int mode;

    public PageDataMapper(int i) {
        this.mode = i;
    }

    @Override
    public final void setEnabled(boolean z) {

    }

    @Override
    public final void apply(m0_2 config) {

    }

    @Override
    public final void setSuppressed(boolean z) {

    }

    @Override
    public final Object zba(Object obj) {
        // This delegates directly to the argument, which must be a zboe or the cast throws.
        return ((zboe) obj).zba();
    }

    @Override
    public final Object zza(Object obj) {
        // Mode 1 wraps a block; any other mode maps a line into a result.
        switch (mode) {
            case 1:
                zzvd rawBlock = (zzvd) obj;
                // The return values of these two calls are discarded; the wrapper receives the
                // block itself.
                rawBlock.zzb();
                rawBlock.zza();
                return new TextRecognitionWrapper(rawBlock);
            default:
                zzv defaultConfig = TextRecognitionConfig.DEFAULT;
                zzr rawLine = (zzr) obj;
                List lineElementList = ListUtils.toList(rawLine.zzb);
                // The text falls back to "" whenever zzy.zzb reports true for zzd.
                String resultText = zzy.zzb(rawLine.zzd) ? "" : rawLine.zzd;
                // The box is computed from the converted element list rather than taken from the
                // line.
                android.graphics.Rect rect = ListUtils.boundingBox(lineElementList);
                // The language falls back to "und" under the same zzy.zzb check applied to zzf.
                String language = zzy.zzb(rawLine.zzf) ? "und" : rawLine.zzf;
                float confidence = rawLine.zzb.zze;
                zzbk elements = zzbk.zzh();
                TextRecognitionResult res = new TextRecognitionResult(resultText, rect, lineElementList, language, elements);
                return res;
        }
    }
}
