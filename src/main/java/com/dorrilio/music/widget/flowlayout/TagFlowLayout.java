/*
 * Shows a TagAdapter's items as tappable children of a FlowLayout. setAdapter links the adapter
 * back to this layout, so the adapter's notifyDataChanged calls showTags. showTags rebuilds every
 * child from the adapter and gives each a click listener that passes the item's position.
 */
package com.dorrilio.music.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout showing the views of a TagAdapter, with a listener for taps on them.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // An adapter must be set before showTags runs, since showTags reads it with no null check.
        adapter.setLayout(this);
        showTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        // Old views are dropped and new ones requested on every refresh, so adapter views are not
        // reused.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            // This replaces any click listener the adapter set on the view. The boolean the
            // OnTagClickListener returns is ignored.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after showTags still receives
                    // taps.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
