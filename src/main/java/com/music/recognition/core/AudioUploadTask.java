package com.music.recognition.core;

import com.music.recognition.query.ResultQueryTask;
import com.music.response.ResponseParser;
import com.music.retrieval.RecognitionWorker;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one packet of a recognition's audio (packet 0: the start, no audio; 1..n; negative: the
 * last) under its token, then asks for the result: the first match goes to the worker, and after the
 * last packet "no match" (null) when none came. The worker's pool runs uploads side by side, so each
 * packet waits for the ones before it: the service gets them in order and answers once.
 */
public class AudioUploadTask implements Runnable {
	// errorArray's entry (code - 1) for an upload the service refuses
	public static final int ERROR_REFUSED = 3;
	// token -> packets uploaded so far; ANSWERED once the worker has been told the result
	private static final Map<String, Integer> uploaded = new HashMap<String, Integer>();
	private static final int ANSWERED = Integer.MAX_VALUE;

	private String appId, accessKey, deviceId, subscriberId, token, packageName, startTimeStamp;
	private int sdkVersion;
	private int packetNo;
	private int length;
	private byte[] data;
	private RecognitionWorker worker;

	public AudioUploadTask(String appId, String accessKey, String deviceId, String subscriberId,
			String token, String packageName, int sdkVersion, String startTimeStamp, int packetNo,
			int length, byte[] data, int flag, boolean control, RecognitionWorker worker) {
		this.appId = appId;
		this.accessKey = accessKey;
		this.deviceId = deviceId;
		this.subscriberId = subscriberId;
		this.token = token;
		this.packageName = packageName;
		this.sdkVersion = sdkVersion;
		this.startTimeStamp = startTimeStamp;
		this.packetNo = packetNo;
		this.length = length;
		this.data = data;
		this.worker = worker;
	}

	@Override
	public void run() {
		String session = ResultQueryTask.sessionToken(token, startTimeStamp);
		int seq = Math.abs(packetNo);
		try {
			synchronized (uploaded) {
				while (seq > 0 && (uploaded.containsKey(session) ? uploaded.get(session) : 0) < seq - 1) {
					uploaded.wait();
				}
				if (seq > 0 && Integer.valueOf(ANSWERED).equals(uploaded.get(session))) {
					if (packetNo < 0) {
						uploaded.remove(session);
					}
					return;
				}
			}
		} catch (InterruptedException e) {
			return;
		}
		boolean answered = false;
		try {
			ResponseParser parser = new ResponseParser().parse(ResultQueryTask.request(
					ResultQueryTask.url("upload", appId, accessKey, session) + "&seq=" + packetNo
							+ "&total=" + length, data == null ? new byte[0] : data));
			if (parser.getStatus() < 0) {
				worker.getWorkerHandler().obtainMessage(RecognitionWorker.MSG_ERROR, ERROR_REFUSED, 0)
						.sendToTarget();
				answered = true;
			} else if (data != null) {
				answered = new ResultQueryTask(appId, accessKey, deviceId, subscriberId, token, packageName,
						sdkVersion, startTimeStamp, 0, 0, 0, "-1", packetNo < 0 ? -1 : 0, -1, worker).query();
			}
		} catch (Exception e) {
			worker.getWorkerHandler().obtainMessage(RecognitionWorker.MSG_ERROR,
					ResultQueryTask.ERROR_NETWORK, 0).sendToTarget();
			answered = true;
		}
		if (seq > 0) {
			synchronized (uploaded) {
				if (packetNo < 0) {
					uploaded.remove(session);
				} else {
					uploaded.put(session, answered ? ANSWERED : seq);
				}
				uploaded.notifyAll();
			}
		}
	}
}
