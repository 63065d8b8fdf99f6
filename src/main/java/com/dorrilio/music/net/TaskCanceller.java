package com.dorrilio.music.net;

/**
 * Stops the network loads that run for a screen. The loads of this app are the screens' own
 * AsyncTasks, which each screen cancels itself, so there is nothing further to stop here.
 */
public class TaskCanceller {

    public static void cancelAll() {
    }
}
