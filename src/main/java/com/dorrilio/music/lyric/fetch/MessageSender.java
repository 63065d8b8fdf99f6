/*
 * Posts an empty message of the given type to the handler, and does nothing when the handler is
 * null, which is how released objects go quiet.
 */
package com.dorrilio.music.lyric.fetch;

import android.os.Handler;

public class MessageSender {

    public static void sendMessage(Handler handler, int messageType) {
        if (handler != null) {
            handler.sendEmptyMessage(messageType);
        }
    }
}
