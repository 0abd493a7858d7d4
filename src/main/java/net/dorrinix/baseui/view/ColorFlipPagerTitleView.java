package net.dorrinix.baseui.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
        public float mChangePercent = 0.5f;

        public ColorFlipPagerTitleView(Context context) {
            super(context);
        }

        /**
         * A leaving title switches to a once leavePercent reaches mChangePercent; with the default
         * 0.5 that is halfway through the swipe.
         */
        @Override
        public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
            if (leavePercent >= mChangePercent) {
                setTextColor(a);
            } else {
                setTextColor(b);
            }
        }

        /**
         * An entering title switches to b at the same threshold, so both titles flip together.
         */
        @Override
        public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
            if (enterPercent >= mChangePercent) {
                setTextColor(b);
            } else {
                setTextColor(a);
            }
        }

        /**
         * Left empty, so subclasses calling super here get no base behaviour.
         */
        @Override
        public void a(int index, int totalCount) {

        }

        @Override
        public void b(int index, int totalCount) {

        }

        public float getChangePercent() {
            return mChangePercent;
        }

        public void setChangePercent(float mChangePercent) {
            this.mChangePercent = mChangePercent;
        }
    }
