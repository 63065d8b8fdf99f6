package com.dorrilio.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dorrilio.music.service.MusicPlayback;
import com.web.player.control.PlayerController;

/**
 * The app's screens: an AppCompatActivity that holds the web player's controller, is bound to
 * the music service while it lives, and hears of song changes through onTrackChanged.
 */
public class BaseActivity extends AppCompatActivity {

    protected PlayerController playerController;
    private final MusicPlayback.Connection musicConnection = new MusicPlayback.Connection();
    private final BroadcastReceiver trackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTrackChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicConnection.bind(this);
        registerReceiver(trackReceiver, new IntentFilter(MusicPlayback.META_CHANGED));
    }

    /** Called when the music service moves to another song. */
    public void onTrackChanged() {
    }

    public void unbindMusicService() {
        musicConnection.unbind(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(trackReceiver);
        unbindMusicService();
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
