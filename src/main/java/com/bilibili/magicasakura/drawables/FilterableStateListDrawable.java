package com.bilibili.magicasakura.drawables;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * 可以为每个状态单独设置颜色过滤器的 StateListDrawable
 */
public class FilterableStateListDrawable extends StateListDrawable {
    /**
     * currIdx holds the index of the last successful selection, or -1 when there is no current drawable.
     */
    private int currIdx = -1;
    private int childrenCount = 0;

    private SparseArray<ColorFilter> filterMap = new SparseArray<>();

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        // childrenCount counts added states, so it matches the index that the next added state will receive.
        childrenCount++;
    }

    public void addState(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        if (colorFilter == null) {
            addState(stateSet, drawable);
            return;
        }
        // The index is taken before adding, because addState increments childrenCount.
        int index = childrenCount;
        addState(stateSet, drawable);
        filterMap.put(index, colorFilter);
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean selectDrawable = super.selectDrawable(index);

        if (getCurrent() != null) {
            // If the selection fails, the previous index is kept and its filter is applied again.
            currIdx = selectDrawable ? index : currIdx;

            setColorFilter(getColorFilterForIdx(currIdx));
        } else {
            currIdx = -1;
            setColorFilter(null);
        }

        return selectDrawable;
    }

    private ColorFilter getColorFilterForIdx(int index) {
        return filterMap != null ? filterMap.get(index) : null;
    }

    @Override
    public ConstantState getConstantState() {
        return super.getConstantState();
    }
}
