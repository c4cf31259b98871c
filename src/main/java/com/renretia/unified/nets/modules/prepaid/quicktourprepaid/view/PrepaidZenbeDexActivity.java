/*
 * Shows the prepaid quick-tour screen. onCreate inflates the layout, sets the tour image and
 * attaches a ZenbeDexClickListener with argument 0 to the container and one with argument 1 to the
 * skip button. It then shows or hides a spacer by comparing the full display size with the area
 * available to the app. onResume reports the screen view by name, and views are looked up through
 * findCachedView, which stores findViewById results in viewCache.
 */
package com.renretia.unified.nets.modules.prepaid.quicktourprepaid.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.obvotix.nets.reader.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.modules.base.BaseActivity;

import java.util.LinkedHashMap;

import zenbedex.ZenbeDexClickListener;

public final class PrepaidZenbeDexActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public LinkedHashMap viewCache = new LinkedHashMap();
    public int pendingState;

    /**
     * Returns the cached view for id, or else looks it up and caches it; a null lookup is not
     * cached, so a missing id is searched again on every call.
     */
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
        setContentView(R.layout.activity_prepaid_quick_tour);
        ((ImageView) findCachedView(R.id.iv_prepaid_quick_tour)).setImageResource(R.drawable.img_prepaid_zenbedex_2);
        ((FrameLayout) findCachedView(R.id.fr_prepaid_container)).setOnClickListener(new ZenbeDexClickListener(this, 0));
        ((CustomButton) findCachedView(R.id.btn_skip_prepaid_quick_tour)).setOnClickListener(new ZenbeDexClickListener(this, 1));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(defaultDisplay, "context.windowManager.defaultDisplay");
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full physical display, while getMetrics below gives the area
        // available to the app, and the two are compared.
        defaultDisplay.getRealMetrics(metrics);
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // The spacer is shown when the real display is larger than the usable area.
        boolean hasNavigationBar = !(realWidth - widthPixels <= 0 && realHeight - heightPixels <= 0);
        View spaceView = findCachedView(R.id.prepaid_space_view);
        if (hasNavigationBar) {
            spaceView.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the spacer out of the layout.
            spaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String screenName = getString(R.string.prepaid_tour_screen);
        Intrinsics.checkNotNullExpressionValue(screenName, "getString(R.string.prepaid_tour_screen)");
        logScreenView(screenName);
    }
}
