/*
 * Process-wide singleton that registers broadcast receivers on one Context and keeps an
 * action-to-receiver map so they can be unregistered later. It also sends explicit broadcasts
 * carrying a single result extra to a named package. Register and unregister must go through the
 * same instance to share the map, and the context captured by the first getInstance call is used
 * for every later call.
 */
package com.web.player.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Receiver processing class
 */
@SuppressWarnings("unused")
public class ReceiverManager {
    
    private Context context;
    private static ReceiverManager instance;
    private Map<String, BroadcastReceiver> receivers;

    /**
     * Constructor
     */
    private ReceiverManager(Context con){
        context = con;
        receivers = new HashMap<String, BroadcastReceiver>();
    }
    
    /**
     * Singleton Pattern
     */
    public static ReceiverManager getInstance(Context con){
        // The first call creates the instance under the class lock; later calls ignore con, so
        // passing a different context afterwards has no effect.
        if(instance == null){
            synchronized(ReceiverManager.class){
                if(instance == null){
                    instance = new ReceiverManager(con);
                }
            }
        }
        return instance;
    }
    
    /**
     * Register all broadcast receivers
     */
    public void register(String[] actions, BroadcastReceiver receiver){
        try{
            IntentFilter filter = new IntentFilter();
            // One filter holds every action, so the receiver fires for any of them; a null actions
            // array throws, is caught below, and nothing is registered.
            for(String action : actions){
                filter.addAction(action);
            }
            context.registerReceiver(receiver, filter);
            /** Add receiver to map */
            for(String action : actions){
                receivers.put(action, receiver);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Send broadcast to an external app
     */
    public void sendResult(String action, Object result, String pkgName){
        // An empty package name sends nothing; setPackage limits delivery to receivers in that
        // app.
        if(!TextUtils.isEmpty(pkgName)){
            try{
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setPackage(pkgName);
                // The result is sent as its toString() text under PLAYER_RESULT_KEY; a null result
                // throws, is caught, and nothing is sent.
                intent.putExtra("PLAYER_RESULT_KEY", result.toString());
                context.sendBroadcast(intent);
                    
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Send broadcast to an external app
     */
    public void sendResult(String action, double result, String pkgName){
        if(!TextUtils.isEmpty(pkgName)){
            try{
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setPackage(pkgName);
                // This overload sends a double extra under the same key, so receivers must read it
                // as a double.
                intent.putExtra("PLAYER_RESULT_KEY", result);
                context.sendBroadcast(intent);
                    
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Unregister the receiver to cancel binding relation
     */
    public void unregister(String... actions){
        try{
            if(receivers != null){
                BroadcastReceiver receiver = null;
                // Every given action's entry is dropped, but only the receiver found for the last
                // action is unregistered; an empty actions array unregisters nothing.
                for(String action : actions){
                    receiver = receivers.remove(action);
                }
                if(receiver != null){
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which is caught and logged below.
                    context.unregisterReceiver(receiver);
                }
            }       
        }catch(IllegalArgumentException ile){
            if(ile != null){
                ile.printStackTrace();
            }
        }catch(Exception e) {
            if(e != null) {
                e.printStackTrace();
            }
        }
    }
}
