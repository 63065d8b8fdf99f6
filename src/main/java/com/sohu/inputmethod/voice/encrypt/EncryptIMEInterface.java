/*
 * Wraps one native encryption routine from a library loaded in the static initializer. The
 * constructor is private, so callers go through the shared instance from getInstance and then call
 * encryptSource with a source and a destination array.
 */
package com.sohu.inputmethod.voice.encrypt;

public class EncryptIMEInterface {
    static {
        loadNativeLibrary();
        logMessage("encrypt loaded");
    }

    private static void loadNativeLibrary() {
        try {
            System.loadLibrary("encrypt_sogou_v00");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private EncryptIMEInterface() {
    }

    private static EncryptIMEInterface instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static EncryptIMEInterface getInstance() {
        if (instance == null) {
            instance = new EncryptIMEInterface();
        }
        return instance;
    }

    // Implemented in the native encrypt library.
    public native int encryptSource(byte[] src, byte[] dst);

    private static void logMessage(String s) {
        // Logging is disabled.
    }
}
