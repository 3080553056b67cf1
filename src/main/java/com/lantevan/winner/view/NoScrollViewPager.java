/*
 * ViewPager whose pages can only change from code, because both touch hooks return false without
 * calling ViewPager while scrollLocked is true.
 */
package com.lantevan.winner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// ViewPager that ignores touch swipes while scrollLocked is set.
public final class NoScrollViewPager extends ViewPager {
    public final boolean scrollLocked;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only assignment to the final field, so the shown code refuses swipes on
        // every instance.
        scrollLocked = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollLocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollLocked ? false : super.onTouchEvent(ev);
    }
}
