package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for the HMS game floating button: a small placeholder view over the activity. */
public class BuoyClient {
    public static final String TAG = "hms_buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View buoy = decor.findViewWithTag(TAG);
        if (buoy == null) {
            buoy = new View(activity);
            buoy.setTag(TAG);
            decor.addView(buoy, new FrameLayout.LayoutParams(48, 48));
        }
        buoy.setVisibility(View.VISIBLE);
    }

    public void hideFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (buoy != null) {
            buoy.setVisibility(View.GONE);
        }
    }
}
