/*
 * Callback interface through which recognition reports recording events, raw samples, volume
 * levels, result lists and numeric error codes.
 */
package com.music.listener;

import com.music.result.MusicResult;

import java.util.List;

/**
 * 识别过程中的监听器。
 * 
 */
public interface RecognitionListener {

	void onRecordingStopped();

	void onRecognitionTimeout();

	void onRecordingEnded();

	/**
	 * 音频数据流处理。
	 */
	void onAudioData(short[] raw);

	/**
	 * 音量变化。
	 */
	void onVolumeChanged(float volume);

	void onResults(List<MusicResult> result);

	void onError(int error);

}
