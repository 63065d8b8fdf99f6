package com.dorrilio.music.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.web.player.control.PlayerController;

/**
 * The app's screens: an AppCompatActivity that holds the web player's controller.
 */
public class BaseActivity extends AppCompatActivity {

    protected PlayerController playerController;

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
