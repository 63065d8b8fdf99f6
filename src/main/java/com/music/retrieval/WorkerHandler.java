/*
 * Handler bound to the worker thread's looper. It forwards each message to
 * RecognitionWorker.dispatchMessage and logs any exception, so one failing message does not stop
 * the loop.
 */
package com.music.retrieval;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 语音识别工作者的内部处理器。
 * 
 */
class WorkerHandler extends Handler {
	// 对应的语音识别工作者
	final RecognitionWorker owner;

	WorkerHandler(RecognitionWorker owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			owner.dispatchMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
