/*
 * Adapts a list of suggestion strings for a ListView. Each row is the platform's one-line text
 * item. The adapter keeps its own list, which setSuggestions replaces as a whole.
 */
package com.dorrilio.music.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of search suggestions for the typed text.
 */
public class SuggestionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own copy, so a caller's later changes to the list it passed in do not reach
     * the view.
     */
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    public void setSuggestions(List<String> suggestions) {
        // Clears first, so each call replaces the rows instead of adding to them; passing an empty
        // list empties the view.
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
        // Must be called on the UI thread, as SuggestionFetcher does.
        notifyDataSetChanged();
    }

    public String getSuggestion(int position) {
        return suggestions.get(position);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids are not stable across setSuggestions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; it is always a TextView, since only
        // simple_list_item_1 rows are created here.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(getSuggestion(position));
        return view;
    }
}
