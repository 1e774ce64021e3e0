/*
 * Extends the support ViewPager with one flag that gates both touch paths: while mCanScroll is
 * false the pager neither intercepts touches from its children nor handles them itself, so swipes
 * do nothing.
 */
package com.evtetro.xgjy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setCanScroll(false); setCurrentItem still works.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the whole gesture to the child views, which keep receiving
        // taps.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
