/*
 * Lets the user drag a RecyclerView row by a handle, and reports the move. onInterceptTouchEvent
 * claims the gesture on a down inside the handle and records the row, its adapter position and the
 * down y. onTouchEvent then shifts the row by the finger's travel. On up or cancel it resets the
 * row and asks targetPosition for the row under the finger. The scroll listener keeps downY in
 * step with scrolling. Nothing here moves adapter items; the listener has to.
 */
package com.dorrilio.music.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a row of a vertical list by its handle view: the row follows the finger, and on release
 * the listener is told the row's old and new positions. Add it as item decoration, item touch
 * listener and (getScrollListener) scroll listener.
 */
public class DragItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * -1 means no handle id is set, and the whole row acts as the handle.
     */
    private int dragHandleId = -1;
    private OnItemMovedListener listener;
    /**
     * A non-null draggedView marks a drag in progress. It is set together with fromPosition and
     * downY on a down, and cleared on release.
     */
    private View draggedView;
    private int fromPosition = -1;
    private float downY;

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        this.listener = listener;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the lifted row moves with the list, so its offset grows by the scroll
                downY -= dy;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // Once a drag has begun, every later event is intercepted, so the list does not scroll
            // under the finger.
            return draggedView != null;
        }
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return false;
        }
        View handle = dragHandleId == -1 ? row : row.findViewById(dragHandleId);
        if (handle == null || !hit(rv, handle, e)) {
            return false;
        }
        draggedView = row;
        // This can be NO_POSITION for a row the adapter no longer holds. The release then reports
        // no move.
        fromPosition = rv.getChildAdapterPosition(row);
        downY = e.getY();
        return true;
    }

    private boolean hit(RecyclerView rv, View handle, MotionEvent e) {
        Rect r = new Rect();
        handle.getDrawingRect(r);
        // The handle's drawing rect is in the handle's own coordinates. This shifts it into the
        // list's coordinates, which the event also uses.
        rv.offsetDescendantRectToMyCoords(handle, r);
        return r.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (draggedView == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The translation equals the finger's travel since the down. A down at y 300 and a
                // move to y 360 shift the row 60 px down.
                draggedView.setTranslationY(e.getY() - downY);
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedView.setTranslationY(0);
                int to = targetPosition(rv, e.getY());
                // The listener hears only of a real change of position. A release outside every
                // other row gives NO_POSITION and reports nothing.
                if (listener != null && fromPosition != RecyclerView.NO_POSITION
                        && to != RecyclerView.NO_POSITION && to != fromPosition) {
                    listener.onItemMoved(fromPosition, to);
                }
                draggedView = null;
                fromPosition = -1;
                break;
            default:
                break;
        }
    }

    // The row under the finger; above the first row is 0, below the last is the last.
    private int targetPosition(RecyclerView rv, float y) {
        // Stays NO_POSITION when no row other than the dragged one is laid out.
        int to = RecyclerView.NO_POSITION;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child == draggedView) {
                continue;
            }
            int pos = rv.getChildAdapterPosition(child);
            if (y >= child.getTop() && y < child.getBottom()) {
                return pos;
            }
            if (i == 0 && y < child.getTop()) {
                to = pos;
            }
            if (y >= child.getBottom()) {
                to = pos;
            }
        }
        return to;
    }

    /**
     * Requests from children to stop interception are ignored. Drag state is cleared only on up or
     * cancel.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
