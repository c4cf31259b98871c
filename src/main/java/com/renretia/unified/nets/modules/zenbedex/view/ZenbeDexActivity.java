/*
 * Shows the general quick tour and reads a QUICK_TOUR_PARAM extra to choose tour mode 4 or 3.
 * onCreate inflates the layout, sets the first tour image and attaches a ZenbeDexClickListener
 * with argument 1 to the container and one with 0 to the skip button, the reverse of the prepaid
 * tour. onResume logs the screen view, and findCachedView stores findViewById results but does not
 * cache missing ids.
 */
package com.renretia.unified.nets.modules.zenbedex.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.obvotix.nets.reader.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.modules.base.BaseActivity;

import java.util.LinkedHashMap;

import app.ui.zenbedex.ZenbeDexClickListener;

public final class ZenbeDexActivity extends BaseActivity {
    public static final Companion COMPANION = new Companion();
    public LinkedHashMap viewCache = new LinkedHashMap();
    public int pendingState;
    /**
     * onCreate overwrites this with the extra, which is null when the intent lacks it.
     */
    public String zenbeDexParam = "";
    /**
     * Defaults to 4 and drops to 3 only when the parameter equals SCAN_PAY_ONLY.
     */
    public int tourMode = 4;

    public final View findCachedView(int id) {
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                this.viewCache.put(Integer.valueOf(id), view);
            } else {
                return view;
            }
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.zenbeDexParam = getIntent().getStringExtra("QUICK_TOUR_PARAM");
        setContentView(R.layout.activity_quick_tour);
        ((ImageView) findCachedView(R.id.iv_zenbeDex)).setImageResource(R.drawable.s2p_quick_tour1);
        Object scanPayOnly = null;
        ((FrameLayout) findCachedView(R.id.frContainer)).setOnClickListener(new ZenbeDexClickListener(this, 1));
        ((CustomButton) findCachedView(R.id.btnSkipZenbeDex)).setOnClickListener(new ZenbeDexClickListener(this, 0));
        String param = this.zenbeDexParam;
        if (param != null) {
            Object matched;
            // This is an exact, case-sensitive match, so scan_pay_only, a null extra or any other
            // value leaves tourMode at 4.
            if (Intrinsics.areEqual(param, "SCAN_PAY_ONLY")) {
                matched = 1;
            } else {
                matched = null;
            }
            if (matched != null) {
                scanPayOnly = 1;
            }
        }
        // The scan-and-pay-only tour has one page fewer.
        if (scanPayOnly != null) {
            this.tourMode = 3;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String screenName = getString(R.string.quick_tour_screen);
        Intrinsics.checkNotNullExpressionValue(screenName, "getString(R.string.quick_tour_screen)");
        logScreenView(screenName);
    }

    /**
     * An empty holder with no members; COMPANION is its single shared instance.
     */
    public static final class Companion {
    }
}
