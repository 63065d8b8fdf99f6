package com.music.recognition.query;

import android.os.Handler;

import com.music.response.ResponseParser;
import com.music.result.MusicResult;
import com.music.retrieval.RecognitionWorker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Asks the recognition service what the audio uploaded under this recognition's token matches, and
 * tells the worker: MSG_RESULTS with the matches, or with null when the recording has ended
 * (status -1) and nothing matched; MSG_ERROR ERROR_NETWORK when the service can't be reached.
 * A query that reports a cancel (status 1) or an error (errorCode >= 0) tells nothing.
 */
public class ResultQueryTask implements Runnable {
	public static final String HOST = "https://recognition.musicapp.example/v1/";
	// errorArray's entries (code - 1)
	public static final int ERROR_NETWORK = 2;

	private String appId, accessKey, token, startTimeStamp;
	private int status;
	private int errorCode;
	private RecognitionWorker worker;

	public ResultQueryTask(String appId, String accessKey, String deviceId, String subscriberId,
			String token, String packageName, int sdkVersion, String startTimeStamp, int seq,
			int length, int flag, String sessionId, int status, int errorCode, RecognitionWorker worker) {
		this.appId = appId;
		this.accessKey = accessKey;
		this.token = token;
		this.startTimeStamp = startTimeStamp;
		this.status = status;
		this.errorCode = errorCode;
		this.worker = worker;
	}

	/** The token the service files a recognition's audio under: the worker's, else its start time. */
	public static String sessionToken(String token, String startTimeStamp) {
		return token != null ? token : startTimeStamp;
	}

	/** The service's URL for one call: the app's keys and the recognition's token. */
	public static String url(String call, String appId, String accessKey, String token) throws IOException {
		return HOST + call + "?appid=" + URLEncoder.encode(String.valueOf(appId), "UTF-8")
				+ "&accesskey=" + URLEncoder.encode(String.valueOf(accessKey), "UTF-8")
				+ "&token=" + URLEncoder.encode(token, "UTF-8");
	}

	/** Sends the request (a POST of body when not null) and returns the answer's text. */
	public static String request(String url, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.getOutputStream().write(body);
			}
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Queries the service; true when it told the worker something. */
	public boolean query() {
		Handler handler = worker.getWorkerHandler();
		try {
			ResponseParser parser = new ResponseParser().parse(request(
					url("query", appId, accessKey, sessionToken(token, startTimeStamp)), null));
			if (errorCode >= 0 || status == 1) {
				return false;
			}
			List<MusicResult> results = parser.getStatus() > 1 && !parser.getResults().isEmpty()
					? parser.getResults() : null;
			if (results == null && status != -1) {
				return false;
			}
			handler.obtainMessage(RecognitionWorker.MSG_RESULTS, results).sendToTarget();
		} catch (Exception e) {
			if (errorCode >= 0 || status == 1) {
				return false;
			}
			handler.obtainMessage(RecognitionWorker.MSG_ERROR, ERROR_NETWORK, 0).sendToTarget();
		}
		return true;
	}

	@Override
	public void run() {
		query();
	}
}
