package net.dorrinix.baseui.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
        public float mChangePercent = 0.5f;

        public ColorFlipPagerTitleView(Context context) {
            super(context);
        }

        /**
         * A leaving title switches to the normal colour once leavePercent reaches mChangePercent; with the default
         * 0.5 that is halfway through the swipe.
         */
        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            if (leavePercent >= mChangePercent) {
                setTextColor(mNormalColor);
            } else {
                setTextColor(mSelectedColor);
            }
        }

        /**
         * An entering title switches to the selected colour at the same threshold, so both titles flip together.
         */
        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            if (enterPercent >= mChangePercent) {
                setTextColor(mSelectedColor);
            } else {
                setTextColor(mNormalColor);
            }
        }

        /**
         * Left empty, so subclasses calling super here get no base behaviour.
         */
        @Override
        public void onDeselected(int index, int totalCount) {

        }

        @Override
        public void onSelected(int index, int totalCount) {

        }

        public float getChangePercent() {
            return mChangePercent;
        }

        public void setChangePercent(float mChangePercent) {
            this.mChangePercent = mChangePercent;
        }
    }
