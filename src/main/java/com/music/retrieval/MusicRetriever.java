/*
 * Entry point that reads an app id and access key from the manifest meta-data and runs a new
 * RecognitionWorker on its own thread for each start call, after a connectivity check. stop asks
 * the current worker to finish through its handler. release drops the worker's pending messages,
 * queues MSG_END and forgets the worker. The listener set here is read by the worker for every
 * callback.
 */
package com.music.retrieval;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.music.recognition.core.DeviceInfo;
import com.music.listener.RecognitionListener;

/**
 * 听歌识曲工具类
 * 
 */
public class MusicRetriever {
	private String appId, accessKey;
	private RecognitionWorker recognitionWorker;
	private RecognitionListener listener;
	private Context context;
	private ApplicationInfo appInfo = null;
	//电话服务类
	private TelephonyManager telephonyManager ;
	private ConnectivityManager connectivityManager;

	public MusicRetriever(Context context) {
		this.context = context;
		// 读取应用Id和AppKey
		try {
			appInfo = this.context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Both values come from the application's manifest meta-data and are passed unchanged to
		// each worker.
		this.appId = appInfo.metaData.getString("SOGOU_APPID");
		this.accessKey = appInfo.metaData.getString("SOGOU_ACCESSKEY");	
		init();
	}

	private void init(){
		this.telephonyManager = 
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public RecognitionListener getListener() {
		return listener;
	}

	public void setListener(RecognitionListener listener) {
		this.listener = listener;
	}

	/**
	 * 启动识别功能，识别在新线程中执行，因此可以在主线程中直接调用
	 */
	public void start() {
		//做网络检测，当没有网络状况时触发异常回调函数
		if (!DeviceInfo.isNetworkAvailable(connectivityManager)) {
			// With no network, no worker is created, and the listener, if set, receives error code
			// 11.
			if (this.getListener() != null)
				this.listener.onError(11);
			return;
		}
		// Each start builds a new worker and overwrites the previous reference, so stop and
		// release act only on the latest one.
		recognitionWorker = new RecognitionWorker(appId, accessKey, this,context,telephonyManager,connectivityManager);
		try {
			new Thread(recognitionWorker).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 停止识别过程
	 */
	public void stop() {
		if (recognitionWorker != null) {
			recognitionWorker.finish();
		}
	}

	public void release() {
		// 清除识别处理任务
		if (recognitionWorker != null && recognitionWorker.getWorkerHandler() != null
				&& recognitionWorker.isRunning()) {
			// Pending messages are cleared first so that MSG_END is the next message the worker
			// handles; it then releases its components and quits its looper.
			recognitionWorker.getWorkerHandler().removeCallbacksAndMessages(null);
			recognitionWorker.getWorkerHandler().obtainMessage(RecognitionWorker.MSG_END)
					.sendToTarget();
		}
		recognitionWorker = null;
		telephonyManager = null;
	}
}
