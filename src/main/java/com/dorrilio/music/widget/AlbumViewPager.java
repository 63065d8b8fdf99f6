/*
 * A ViewPager that reports a tap, a touch lifted within 5 px of where it went down, to one
 * listener, and that can be locked so it ignores touches; while it holds more than one page it
 * keeps its parent from intercepting.
 */
package com.dorrilio.music.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AlbumViewPager extends ViewPager {

    private boolean stopScroll = false;
    PointF downPoint = new PointF();
    OnSingleTouchListener singleTouchListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStopScroll(boolean isLocked){
        stopScroll = isLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When locked, returning false leaves the event unhandled so it goes back to the parent.
        if(stopScroll)
            return false;
        else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = event.getX();
                    downPoint.y = event.getY();
                    // With a single page there is nothing to swipe, so the parent keeps its right
                    // to intercept.
                    if (getChildCount() > 1) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float xDistance = event.getX() - downPoint.x;
                    float yDistance = event.getY() - downPoint.y;
                    float length = PointF.length(xDistance, yDistance);
                    // Example: a lift 3 px right and 3 px down is about 4.24 px away, so it is a
                    // tap; 3 and 4 is exactly 5, not a tap. A tap returns before super, so the
                    // pager never sees that UP.
                    if (length < 5) {
                        dispatchSingleTap(this);
                        return true;
                    }
                    break;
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
