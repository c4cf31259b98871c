/*
 * Holds shared camera defaults: a settings object built with false and a 320×240 fallback size.
 * Each instance also looks up, by class, the repeating-stream video-recording quirk.
 */
package camera.config;

import D.c_2;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

public final class CameraQuirks {

    public static final c_2 DEFAULT_SETTINGS = new c_2(false);
    public static final Size FALLBACK_SIZE = new Size(320, 240);
    public final RepeatingStreamConstraintForVideoRecordingQuirk videoRecordingQuirk;

    public CameraQuirks() {
        videoRecordingQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk) x.a_2.a.e(RepeatingStreamConstraintForVideoRecordingQuirk.class);
    }
}
