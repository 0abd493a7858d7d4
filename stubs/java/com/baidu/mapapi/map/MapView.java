package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view (served by no registry reached here): draws no map,
 * holds its BaiduMap, and shows the info windows the map opens.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final List<View> infoWindows = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    void addInfoWindow(View view) {
        infoWindows.add(view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void removeInfoWindows() {
        for (View view : infoWindows) {
            removeView(view);
        }
        infoWindows.clear();
    }

    /**
     * This is empty here, as is onPause, while the SDK's map view resumes and pauses its map
     * drawing in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeInfoWindows();
    }
}
