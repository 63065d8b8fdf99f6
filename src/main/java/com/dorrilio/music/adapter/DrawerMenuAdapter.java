/*
 * Supplies a fixed set of eight drawer rows, each a TextView with a title and the same leading
 * icon. Item ids are the positions, so the array order is the only link to the code that handles
 * clicks by position.
 */
package com.dorrilio.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilio.music.R;

/**
 * The drawer's rows, in the order MainActivity's click handler reads them (after the header):
 * recognition, rate, sleep timer, equalizer, settings, about, share, exit.
 */
public class DrawerMenuAdapter extends BaseAdapter {

    /**
     * Inserting or reordering entries shifts the meaning of every position after it for the click
     * handler.
     */
    private static final int[] TITLES = {
            R.string.menu_recognition, R.string.menu_rate, R.string.menu_sleep, R.string.menu_equalizer,
            R.string.setting, R.string.menu_about, R.string.menu_share, R.string.menu_exit
    };

    private final LayoutInflater inflater;

    public DrawerMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is given. The row layout's root must be a TextView, or this
        // cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_drawer_menu, parent, false));
        view.setText(TITLES[position]);
        // The same icon goes on every row; 0 for the other three sides means no drawable there.
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_menu_icon, 0, 0, 0);
        return view;
    }
}
