/*
 * Offers each minute value from R.array.sleep_timer_minutes plus a final off item, and schedules
 * one pause on the main looper after the chosen delay. The handler and the pending task are
 * static, so a timer outlives the dialog and a later dialog can cancel or replace it.
 */
package com.dorrilio.music.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dorrilio.music.R;
import com.dorrilio.music.service.MusicPlayback;

/**
 * Lets the user choose after how many minutes playback stops; choosing again replaces the timer,
 * "Off" cancels it.
 */
public class SleepTimerFragment extends DialogFragment {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable stopTask;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] minutes = getResources().getStringArray(R.array.sleep_timer_minutes);
        String[] items = new String[minutes.length + 1];
        System.arraycopy(minutes, 0, items, 0, minutes.length);
        items[minutes.length] = getString(R.string.sleep_timer_off);
        final Context context = getActivity().getApplicationContext();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_sleep)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any pending timer is cancelled before the choice is handled, so at most
                        // one is ever scheduled and the off item needs no code of its own.
                        if (stopTask != null) {
                            handler.removeCallbacks(stopTask);
                            stopTask = null;
                        }
                        if (which < minutes.length) {
                            // Each entry in the minutes array must parse as an integer. For 30,
                            // the delay is 30 * 60 * 1000 = 1,800,000 ms.
                            int min = Integer.parseInt(minutes[which]);
                            stopTask = new Runnable() {
                                @Override
                                public void run() {
                                    stopTask = null;
                                    // playOrPause toggles, so it is called only while playing. The
                                    // ACTION_PAUSE_WEB_PLAYER broadcast then asks the web player
                                    // to pause as well.
                                    if (MusicPlayback.isPlaying()) {
                                        MusicPlayback.playOrPause();
                                    }
                                    context.sendBroadcast(new Intent("ACTION_PAUSE_WEB_PLAYER"));
                                }
                            };
                            handler.postDelayed(stopTask, min * 60 * 1000L);
                            Toast.makeText(context, context.getString(R.string.sleep_timer_set, min), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create();
    }
}
