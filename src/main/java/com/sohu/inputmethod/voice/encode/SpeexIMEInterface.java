/*
 * Java bridge to a native audio library, which the static initializer loads on first use of the
 * class. Every native method takes a byte[] state argument, and the two public non-native methods
 * pass the caller's state through unchanged. encodeSamples and computeDestSize check their
 * arguments, call the native encoder or destSize, and turn any thrown Exception into a printed
 * stack trace and a result of 0.
 */
package com.sohu.inputmethod.voice.encode;

public class SpeexIMEInterface {
    static {
        loadNativeLibrary();
        logMessage("speex opened");
    }

    private static void loadNativeLibrary() {
        // A failed load is only printed, so class initialization still completes and the log line
        // after it still runs; a later call to any native method here then has no implementation
        // bound and throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("speex_sogou_v42");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Encodes the whole samples array, from offset 0, into cache: encodeSpeech when speech is
     * true, encodeMultimedia otherwise. The native return value is passed back as is. For a
     * 320-element samples array, numSamples is 320. Returns 0 if samples, cache or state is null,
     * or if the native call throws.
     */
    public int encodeSamples(short[] samples, byte[] cache, boolean speech, byte[] state) {
        int size = 0;
        if (samples == null || cache == null || state == null)
            return size;
        int numSamples = samples.length;
        try {
            if (speech) {
                size = encodeSpeech(samples, 0, cache, numSamples, state);
            } else {
                size = encodeMultimedia(samples, 0, cache, numSamples, state);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Asks native destSize for the output size that matches inputSize. Returns 0 with no native
     * call when inputSize is 0 or negative or state is null, and also returns 0 if the call
     * throws.
     */
    public int computeDestSize(boolean speech, int inputSize, byte[] state) {
        int size = 0;
        if (inputSize <= 0 || state == null)
            return size;
        // The native side takes the mode as an int: true becomes 1 and false becomes 0.
        int speechFlag = speech ? 1 : 0;
        try {
            size = destSize(speechFlag, inputSize, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public native long open(int mode, int quality, int complexity, int bandpower, byte[] state);

    public native int encodeSpeech(short[] lin, int offset, byte[] encoded, int numSamples,
                                   byte[] state);

    public native int decodeSpeech(byte[] encoded, short[] lin, int numSample, byte[] state);

    public native void close(byte[] state);

    public native int encodeMultimedia(short[] lin, int offset, byte[] encoded, int numSamples,
                                       byte[] state);

    public native int decodeMultimedia(byte[] encoded, short[] lin, int numSample, byte[] state);

    public native int getDecFrameSizeSpeech(byte[] state);

    public native int getEncFrameSizeSpeech(byte[] state);

    public native int getDecFrameSizeMultimedia(byte[] state);

    public native int getEncFrameSizeMultimedia(byte[] state);

    public native int destSize(int speech, int size, byte[] state);

    public native long dspOpen(int sampleRate, byte[] state);

    public native int dspPreprocess(short[] lin, short[] naturalSamples, byte[] state);

    public native int dspDestSize(int size, byte[] state);

    public native void dspClose(byte[] state);

    private static void logMessage(String s) {
        // Logging is disabled.
    }

}
