package com.music.recognition.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.music.retrieval.RecognitionWorker;

/**
 * The worker's result handler thread: while active it takes the recorded audio (what 0, arg1
 * samples) and tells the worker MSG_TIMEOUT once more audio than the worker's timeout has passed
 * without an answer; what 1 stops it.
 */
public class StatusPoller implements Runnable {
	private RecognitionWorker worker;
	private Handler handler;
	private volatile boolean active = false;
	private long samples = 0;
	private boolean timedOut = false;

	public StatusPoller(RecognitionWorker worker) {
		this.worker = worker;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public void run() {
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		worker.setResultHandler(new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					samples += msg.arg1;
					int timeoutMs = worker.getTimeoutMs();
					if (!timedOut && timeoutMs > 0 && samples * 1000 / AudioRecorder.SAMPLE_RATE >= timeoutMs) {
						timedOut = true;
						handler.obtainMessage(RecognitionWorker.MSG_TIMEOUT).sendToTarget();
					}
				} else if (msg.what == 1) {
					active = false;
					looper.quit();
				}
			}
		});
		active = true;
		Looper.loop();
	}
}
