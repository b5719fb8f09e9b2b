/*
 * While paging is disabled, both touch handlers return false without calling ViewPager, so a swipe
 * neither starts nor moves a page change. setPagingEnabled can switch this at any time, and page
 * changes made in code are not affected.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager with ability to disable swipe gestures.
 */
public class JalnonixViewpager extends ViewPager {

    private boolean pagingEnabled = true;

    public JalnonixViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(pagingEnabled) {
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(pagingEnabled) {
            return super.onTouchEvent(event);
        }
         return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

}
