/*
 * A text view that implements the pager indicator callbacks without reacting to them: position
 * data and page events arrive, but its text and drawing never change.
 */
package net.dorrinix.dorrinix.ui.activity.home.my;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class MyLevelIndicatior extends AppCompatTextView implements IPagerIndicator {
    private static String TAG = "MyLevelIndicatior";

    public MyLevelIndicatior(Context context) {
        super(context);
    }


    /**
     * Tab positions are not stored, so the indicator never moves to follow the tabs.
     */
    @Override
    public void onPositionDataProvide(List<PositionData> list) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        String message = "onPageScrolled: " + position;
    }

    @Override
    public void onPageSelected(int position) {
        String message = "onPageSelected: " + position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
