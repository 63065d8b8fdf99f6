package com.dorrilio.music.activity;

import android.support.v7.app.AppCompatActivity;

import com.web.player.control.PlayerController;

/**
 * The app's screens: an AppCompatActivity that holds the web player's controller.
 */
public class BaseActivity extends AppCompatActivity {

    protected PlayerController playerController;
}
