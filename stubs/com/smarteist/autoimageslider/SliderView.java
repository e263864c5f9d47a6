package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the auto image slider library: a pager that moves by swipe and, once its auto
 * cycle starts, to the next page (after the last, the first) every scroll time. It draws no
 * indicator and no transform animation.
 */
public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private int scrollTimeInSec = 2;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
                if (count > 0) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, scrollTimeInSec * 1000L);
            }
        }, scrollTimeInSec * 1000L);
    }
}
