/*
 * Runs one recognition session on its own looper thread. run prepares a Looper, hands a
 * WorkerHandler to the recorder and status poller, and queues MSG_RETRY, which starts their
 * threads and an upload task with packet 0 and no data. Every later message passes through
 * dispatchMessage: samples and volume go to the listener, packets go to a five-thread executor as
 * upload tasks, and results, errors or stop requests become callbacks, final tasks and MSG_END.
 * MSG_END clears running, releases every component and quits the looper; after that, all messages
 * are ignored.
 */
package com.music.retrieval;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.music.recognition.core.AudioRecorder;
import com.music.recognition.core.AudioUploadTask;
import com.music.recognition.core.DeviceInfo;
import com.music.recognition.core.StatusPoller;
import com.music.recognition.query.ResultQueryTask;
import com.music.result.MusicResult;
import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 识别工作者，执行真实的识别内部操作。
 *  
 */
public class RecognitionWorker implements Runnable {
	// 消息标记量
	static final int MSG_END = 8;
	static final int MSG_RETRY = 0;
	public static final int MSG_RECORDING_STOPPED = 1;
	public static final int MSG_TIMEOUT = 2;
	static final int MSG_STOP = 3;
	public static final int MSG_AUDIO_DATA = 4;
	public static final int MSG_AUDIO_PACKET = 5;
	public static final int MSG_RESULTS = 6;
	public static final int MSG_ERROR = 7;
	
	// 应用Id和AppKey
	private String appId;
	private String accessKey;
	/**
	 * Stays -1 until setSessionId is called, and is passed to every ResultQueryTask.
	 */
	private String sessionId = "-1";
	
	//MusicRetriever 的引用
	private MusicRetriever retriever = null;
	
	//Android context
	private Context context = null;
		
	private TelephonyManager telephonyManager ;
	private ConnectivityManager connectivityManager;
	
	// 音频采集线程
	private AudioRecorder recorder = null;
	// 状态轮询线程
	private StatusPoller statusPoller;

	private ExecutorService executor = null;
	private Handler resultHandler = null;

	/**
	 * Once set, MSG_AUDIO_DATA messages are dropped.
	 */
	private boolean inputClosed = false;
	/**
	 * Set when a packet with a negative number is sent, after which later packets are dropped.
	 */
	private boolean uploadFinished = false;
	private boolean aborted = false;
	/**
	 * Read from other threads by finish and MusicRetriever.release, hence volatile.
	 */
	private volatile boolean running = false;
	/**
	 * Set by run and cleared by sendFinalRequest and stopPipeline; MSG_RESULTS is ignored while it
	 * is false.
	 */
	private boolean resultsEnabled = false;
	private int timeoutMs = 0;
	private boolean autoRetry = false;
	/**
	 * Null until run executes on the worker thread, so finish and release do nothing before then.
	 */
	private volatile Handler workerHandler = null;
	private EncryptIMEInterface encryptor = null;
	// 存储加密的内容
	private byte[] buffer = new byte[1024+1];

	/**
	 * Number of the last packet passed to sendAudioChunk; sendFinalRequest derives the end packet
	 * number from it.
	 */
	private int chunkIndex = 0;
	private String token;
	
	//设备Id
	private String deviceId;
	private String subscriberId;
	
	// 上传参数
	private DeviceInfo deviceInfo;
	private String startTimeStamp;
	private String packageName;
	private int sdkVersion;
	
	//加密之后的字符串
	private String encryptedText;

	public RecognitionWorker(String appId, String accessKey,
			MusicRetriever retriever,Context context,TelephonyManager telephonyManager
			,ConnectivityManager connectivityManager) {
		this.appId = appId;
		this.accessKey = accessKey;
		this.retriever = retriever;
		this.context = context;
		this.telephonyManager = telephonyManager;
		this.connectivityManager = connectivityManager;
		
		// Device identifiers, package name and SDK level are captured once here and passed to
		// every upload and query task.
		deviceInfo = new DeviceInfo(this.telephonyManager,this.connectivityManager);
		deviceId = deviceInfo.getDeviceId();
		subscriberId = deviceInfo.getSubscriberId();
		packageName = getPackageName();
		sdkVersion = getSdkVersion();
		
		initComponents();
		// 表示上传开始时间的时间戳
		startTimeStamp = String.valueOf(System.currentTimeMillis());
		running = false;
		encryptor = EncryptIMEInterface.getInstance();
	}

	/**
	 * 计算当前采样窗口的平均响度，用绝对值累加取得。
	 */
	private float averageAmplitude(short[] window) {
		double result = 0;
		int winSize = window.length;
		
		for (short sample : window) {
			result += Math.abs(sample);
		} 
		// Divides the mean absolute sample by 5% of Short.MAX_VALUE: a mean of 1638 gives about
		// 1.0, and full-scale input gives about 20. An empty window yields NaN.
		return (float) (result / ((double) Short.MAX_VALUE * winSize * 0.05));
	}

	/**
	 * 加密文本并保存加密后的字符串。
	 * @param text
	 */
	public void encryptAndStore(String text) {	
		int encryptedSize = encryptor.encryptSource(text.getBytes(), buffer);
		// Keeps the first encryptedSize characters of the buffer decoded with the platform default
		// charset.
		encryptedText = new String(buffer).substring(0,encryptedSize);
	}
	

	public synchronized String encrypt(String text) {
		encryptAndStore(text);
		return encryptedText;
	}

	/**
	 * 上传音频数据
	 * 更新结束标记
	 * @param packetNo
	 * @param raw
	 */
	private void sendAudioChunk(int packetNo, byte[] raw) {
		// 已上传完毕，则直接返回
		if (uploadFinished) {
			return;
		}
		// A negative number marks the last packet: it is still uploaded, and uploadFinished then
		// blocks every later packet.
		chunkIndex = packetNo;
		if (packetNo < 0) {
			uploadFinished = true;
		}

		executor.execute(new AudioUploadTask(appId, accessKey,deviceId,subscriberId, token,packageName,sdkVersion,startTimeStamp, packetNo, raw.length,raw,
				0, false,this));
	}

	/**
	 * 处理采集的音频数据
	 * 更新音量大小并回调函数
	 * @param numRead
	 * @param raw
	 */
	private void deliverSamples(int numRead, short[] raw) {
		// After an abort, later MSG_AUDIO_DATA messages are skipped, but the current window is
		// still reported.
		if (isAborted())
			inputClosed = true;

		// 调用响应的回调方法
		if (this.retriever.getListener() != null) {
			retriever.getListener().onAudioData(raw);
			retriever.getListener().onVolumeChanged(averageAmplitude(raw));
		}

		// 如果不在等待回复，则不进行处理
		if (resultHandler == null || !statusPoller.isActive()) {
			return;
		}

		// 结果处理子线程响应音频数据
		Message resultMsg = resultHandler.obtainMessage(0);
		resultMsg.obj = raw;
		resultMsg.arg1 = numRead;
		resultMsg.sendToTarget();
	}

	void dispatchMessage(Message msg) {
		// 如果工作线程已经停止，则直接返回
		if (!running) {
			return;
		}
		switch (msg.what) {
		case MSG_RETRY:
			restartRecognition();
			break;
		case MSG_RECORDING_STOPPED:
			notifyRecordingStopped();
			break;
		case MSG_TIMEOUT:
			notifyRecognitionTimeout();
			break;
		case MSG_STOP:
			sendFinalRequest();
			break;
		case MSG_AUDIO_DATA:
			if (!inputClosed && (msg.obj != null))
				deliverSamples(msg.arg1, (short[]) msg.obj);
			break;
		case MSG_AUDIO_PACKET:
			if (!uploadFinished) {
				byte[] raw = (byte[]) msg.obj;
				if (raw != null) {
					sendAudioChunk(msg.arg1, raw);
				}
			}
			break;
		case MSG_RESULTS:
			if (resultsEnabled)
				deliverResults((List<MusicResult>) msg.obj);
			break;
		case MSG_ERROR:
			reportError(msg.arg1);
			break;
		case MSG_END:
			// release runs on this thread before the looper quits, so run returns only after the
			// components are released.
			running = false;
			release();
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}

	private void deliverResults(List<MusicResult> musicResults) {
		// 把识别结果输出给用户
		if (retriever.getListener() != null) {
			retriever.getListener().onResults(musicResults);
			if (isAutoRetry()) {
				executor.execute(new ResultQueryTask(appId, accessKey,deviceId,subscriberId,token,packageName,sdkVersion,
						startTimeStamp, 0, 0, 0, sessionId, 0, -1,this));
			}
		}
		// 结束
		workerHandler.obtainMessage(MSG_END).sendToTarget();
	}

	private void reportError(int errorType) {
		if (retriever.getListener() != null) {
			retriever.getListener().onError(errorType);
			// The error code also goes to the query task; without a listener no query is sent, but
			// the session still ends.
			executor.execute(new ResultQueryTask(appId, accessKey,deviceId,subscriberId,token,packageName,sdkVersion,
					startTimeStamp, 0, 0, 0, sessionId, -1, errorType,this));
		}
		// 结束
		workerHandler.obtainMessage(MSG_END).sendToTarget();
	}

	private void sendFinalRequest() {
		resultsEnabled = false;
		// 已上传过音频且不超过10个包时才处理，结束包编号为负，没有数据
		if (chunkIndex > 0 && Math.abs(chunkIndex) <= 10 && !isAutoRetry()) {
			if (!isAborted()) {
				// 音频已结束，发送结束包
				executor.execute(new AudioUploadTask(appId, accessKey,deviceId,subscriberId,token,packageName,sdkVersion,
						startTimeStamp, -(chunkIndex++), 0, null, 1,
						true,this));
				executor.execute(new ResultQueryTask(appId, accessKey,deviceId,subscriberId,token,packageName,sdkVersion,
						startTimeStamp, 0, 0, 0, sessionId, -1, -1,this));
			} else {
				// 识别已取消
				executor.execute(new ResultQueryTask(appId, accessKey,deviceId,subscriberId,token,packageName,sdkVersion,
						startTimeStamp, 0, 0, 0, sessionId, 1, -1,this));
			}
		}
		// 移除尚未处理的结果消息
		workerHandler.removeMessages(MSG_RESULTS);
		// 语音结束
		workerHandler.obtainMessage(MSG_END).sendToTarget();
	}

	private void notifyRecognitionTimeout() {
		if (retriever.getListener() != null) {
			retriever.getListener().onRecognitionTimeout();
		}
	}

	private void notifyRecordingStopped() {
		if (retriever.getListener() != null) {
			retriever.getListener().onRecordingStopped();
		}
	}

	private void restartRecognition() {
		start();
		// Runs on a plain thread rather than the executor, alongside the recorder and poller just
		// started.
		new Thread(new AudioUploadTask(appId, accessKey,deviceId,subscriberId,token,packageName,sdkVersion,startTimeStamp, 0, 0,
				null, 0, true,this)).start();
	}

	private void initComponents() {
		// Called from the constructor, and again from start once release has nulled the recorder.
		recorder = new AudioRecorder(this,telephonyManager,connectivityManager);
		statusPoller = new StatusPoller(this);

		// 音频上传和结果查询用的线程池
		executor = Executors.newFixedThreadPool(5);
	}

	private void startThreads() {
		new Thread(recorder).start();
		new Thread(statusPoller).start();
	}

	private void stopPipeline() {
		aborted = true;
		inputClosed = true;
		resultsEnabled = false;

		// 清除待处理的音频数据，并通知结果处理线程停止
		if (resultHandler != null && statusPoller.isActive()) {
			resultHandler.removeMessages(0);
			if (!resultHandler.hasMessages(0)) {
				resultHandler.obtainMessage(1).sendToTarget();
			}
		}
	}

	public void start() {
		if (recorder == null) {
			initComponents();
		}
		startThreads();
	}

	public void setTimeoutByMode(int mode) {
		// Mode 0 gives 4000 ms, modes 2 and 3 give 5000 ms, and any other mode 6000 ms. The value
		// is only stored and read through getTimeoutMs.
		switch (mode) {
		case 0:
			timeoutMs = 4000;
			break;
		case 2:
		case 3:
			timeoutMs = 5000;
			break;
		default:
			timeoutMs = 6000;
			break;
		}
	}

	public void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}

	/**
	 * 强制结束识别过程
	 */
	public void finish() {
		// Before run creates the handler, or after MSG_END, this does nothing; otherwise the stop
		// is handled on the worker thread.
		if (workerHandler != null && isRunning()) {
			workerHandler.obtainMessage(MSG_STOP).sendToTarget();
		}
	}

	/**
	 * 取消识别
	 */
	public void abort() {
		// Only the first setting of aborted counts; if markAborted already set it, abort makes no
		// callback.
		if (aborted)
			return;
		aborted = true;
		if (this.retriever.getListener() != null)
			this.retriever.getListener().onRecordingEnded();
	}

	public void release() {
		// 清除录音任务
		if (recorder != null) {
			markAborted();
			recorder.release();
			// Each reference is nulled after release, so repeated calls release nothing twice.
			recorder = null;
		}

		// 清除状态任务
		if (statusPoller != null) {
			stopPipeline();
			statusPoller = null;
		}
		// 清除所有音频上传任务
		if (executor != null) {
			// shutdownNow drops queued tasks and interrupts running ones.
			executor.shutdownNow();
			executor = null;
		}
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void markAborted() {
		aborted = true;
	}

	public boolean isRunning() {
		return running;
	}

	public Handler getWorkerHandler() {
		return workerHandler;
	}

	public boolean isAborted() {
		return aborted;
	}

	public int getTimeoutMs() {
		return timeoutMs;
	}
	public boolean isAutoRetry() {
		return autoRetry;
	}

	public String getPackageName(){
		if(this.context != null)
			return this.context.getPackageName();
		// Used only when no context was given.
		return "com.sogou.musicretrieval";
	}
	public int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}
	@Override
	public void run() {
		// The flags are set before the loop starts so that the MSG_RETRY queued below passes the
		// running check.
		running = true;
		resultsEnabled = true;
		Looper.prepare();
		workerHandler = new WorkerHandler(this, Looper.myLooper());
		// The recorder and poller post to this handler; they are started only later, by MSG_RETRY
		// inside the loop.
		recorder.setHandler(workerHandler);
		statusPoller.setHandler(workerHandler);
		workerHandler.obtainMessage(MSG_RETRY).sendToTarget();
		Looper.loop();
	}
}
