package com.bilibili.magicasakura.a;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * 可以为每个状态单独设置颜色过滤器的 StateListDrawable
 */
public class a_2 extends StateListDrawable {
    /**
     * a holds the index of the last successful selection, or -1 when there is no current drawable.
     */
    private int a = -1;
    private int b = 0;

    private SparseArray<ColorFilter> c = new SparseArray<>();

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        // b counts added states, so it matches the index that the next added state will receive.
        b++;
    }

    public void a(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        if (colorFilter == null) {
            addState(stateSet, drawable);
            return;
        }
        // The index is taken before adding, because addState increments b.
        int index = b;
        addState(stateSet, drawable);
        c.put(index, colorFilter);
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean selectDrawable = super.selectDrawable(index);

        if (getCurrent() != null) {
            // If the selection fails, the previous index is kept and its filter is applied again.
            a = selectDrawable ? index : a;

            setColorFilter(a(a));
        } else {
            a = -1;
            setColorFilter(null);
        }

        return selectDrawable;
    }

    private ColorFilter a(int index) {
        return c != null ? c.get(index) : null;
    }

    @Override
    public ConstantState getConstantState() {
        return super.getConstantState();
    }
}
