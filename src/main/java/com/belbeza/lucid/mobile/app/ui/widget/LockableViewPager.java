/*
 * Wraps the AndroidX ViewPager so that one flag, set through setSwipeLocked, turns off user
 * paging: while it is true, the horizontal-scroll check, touch interception and touch handling all
 * return false without calling the parent class.
 */
package com.belbeza.lucid.mobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link androidx.viewpager.widget.ViewPager} subclass that can be locked and
 * unlocked to disable or enable swiping between pages.
 */
public class LockableViewPager extends androidx.viewpager.widget.ViewPager {

    /**
     * False by default, so paging works until setSwipeLocked(true) is called.
     */
    private boolean mSwipeLocked;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // The short-circuit skips super entirely while locked, so the pager never claims the
        // scroll.
        return !mSwipeLocked && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mSwipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mSwipeLocked && super.onTouchEvent(ev);
    }

    public void setSwipeLocked(boolean locked) {
        this.mSwipeLocked = locked;
    }
}
