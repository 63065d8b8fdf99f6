/*
 * Creates Handlers bound to the main thread and sends or clears empty messages identified only by
 * an integer key, ignoring a null handler.
 */
package com.web.player.util;

import android.content.Context;
import android.os.Handler;

/**
 *
 * Utils for message handler
 */
@SuppressWarnings("unused")
public class HandlerUtils {

    /**
     * A handler on the main thread of the given context.
     */
    public static Handler getHandler(Context context){
        // A null context throws here, and each call builds a new Handler, so messages must be sent
        // and cleared through the same returned instance.
        return new Handler(context.getMainLooper());
    }

    public static void sendMessage(Handler handler, int msgKey){
        if(handler != null){
            handler.sendEmptyMessage(msgKey);
        }
    }
    
    public static void sendMessageDelayed(Handler handler, int msgKey, long time){
        if(handler != null){
            // time is a delay in milliseconds counted from now.
            handler.sendEmptyMessageDelayed(msgKey, time);
        }
    }
    
    public static void removeAllMessages(Handler handler){
        if(handler != null){
            // A null token removes every pending message and posted Runnable on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
