package com.dorrilio.music.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * The app's bottom sheets: a support DialogFragment that keeps its context from attach on.
 */
public class BaseDialogFragment extends DialogFragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
