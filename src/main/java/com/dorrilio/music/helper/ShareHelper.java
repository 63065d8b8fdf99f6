/*
 * Sends the subject and text as plain text through a chooser, where the user picks the receiving
 * app.
 */
package com.dorrilio.music.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Shares text about the app through the system's share sheet.
 */
public class ShareHelper {

    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void shareApp(String packageName, String chooserTitle, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // The context may not be an activity, and starting an activity from any other context
        // needs a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
