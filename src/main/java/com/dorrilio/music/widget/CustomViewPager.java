/*
 * A ViewPager that reports a tap, a touch lifted within 5 px of its down point, to one listener,
 * and on down and on each move keeps its parent from intercepting while it holds more than one
 * page.
 */
package com.dorrilio.music.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {

    PointF downPoint = new PointF();
    OnSingleTouchListener singleTouchListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // Requested on DOWN and again on every MOVE; with a single page the parent may
                // still intercept.
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float xDistance = event.getX() - downPoint.x;
                float yDistance = event.getY() - downPoint.y;
                float length = PointF.length(xDistance, yDistance);
                // Example: a lift 2 px right and 2 px down is about 2.83 px away, so it is a tap,
                // it is consumed, and super never receives that UP.
                if (length < 5) {
                    dispatchSingleTap(this);
                    return true;
                }
                break;
            // As the last case it leaves the switch without a break, and super still handles the
            // move.
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

        }

        return super.onTouchEvent(event);

    }

    public void dispatchSingleTap(View v) {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch(v);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener l) {
        singleTouchListener = l;
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch(View v);
    }
}
