/*
 * Test screen that shows the activity_test_main layout. When its tv_test view is tapped, it starts
 * playback of a fixed video URL through PlayerController, but only if the runtime-permission check
 * passes. The lifecycle overrides only log each transition under the TestMainActivity tag.
 */
package com.web.player;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.web.player.control.PermissionChecker;
import com.web.player.control.PlayerController;

public class TestMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WebPlayerResources.LayoutResources.activity_test_main);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ADJUST_RESIZE resizes the window while the soft keyboard is shown, and STATE_HIDDEN
        // keeps the keyboard hidden when the screen opens; the two flags are ORed into one mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        TextView textView = (TextView) findViewById(WebPlayerResources.IdResources.tv_test);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android 6.0 (M) the permission check is skipped. From M on, a tap does
                // nothing unless PermissionChecker.hasPermission returns true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        PermissionChecker.hasPermission(TestMainActivity.this)) {
                    // Each tap creates a new controller and hands it this activity, the app's own
                    // package name and the URL.
                    PlayerController playerController = new PlayerController();
                    playerController.playInPackage(TestMainActivity.this,
                            getPackageName(), "https://www.youtube.com/watch?v=1GE1-qcp6Ic");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TestMainActivity", "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("TestMainActivity", "onStop: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TestMainActivity", "onResume: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TestMainActivity", "onDestroy: ");
    }
}
