package com.music.recognition.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.music.retrieval.RecognitionWorker;

/**
 * Records the microphone for the worker: every read goes to the worker as MSG_AUDIO_DATA (short[],
 * arg1 samples), every PACKET_SAMPLES samples as one MSG_AUDIO_PACKET (16-bit little-endian
 * PCM, as the recognition service takes it; arg1 the packet number 1..n, negative for the last one).
 * At most MAX_PACKETS packets (20 s, the most the screen's timer shows) are recorded.
 */
public class AudioRecorder implements Runnable {
	public static final int SAMPLE_RATE = 8000;
	static final int FRAME_SAMPLES = SAMPLE_RATE / 10;
	static final int PACKET_SAMPLES = SAMPLE_RATE * 2;
	// the worker sends its end packet only after 1..10 packets
	static final int MAX_PACKETS = 10;
	// errorArray's entries (code - 1)
	public static final int ERROR_RECORDER = 1;

	private RecognitionWorker worker;
	private Handler handler;
	private volatile boolean released = false;

	public AudioRecorder(RecognitionWorker worker, TelephonyManager telephonyManager,
			ConnectivityManager connectivityManager) {
		this.worker = worker;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void release() {
		released = true;
	}

	@Override
	public void run() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(minSize, PACKET_SAMPLES * 2));
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			handler.obtainMessage(RecognitionWorker.MSG_ERROR, ERROR_RECORDER, 0).sendToTarget();
			return;
		}
		record.startRecording();
		byte[] packet = new byte[PACKET_SAMPLES * 2];
		int filled = 0;
		int packetNo = 1;
		boolean failed = false;
		while (!released && packetNo <= MAX_PACKETS) {
			short[] frame = new short[FRAME_SAMPLES];
			int n = record.read(frame, 0, FRAME_SAMPLES);
			if (n <= 0) {
				failed = true;
				break;
			}
			if (n < FRAME_SAMPLES) {
				short[] part = new short[n];
				System.arraycopy(frame, 0, part, 0, n);
				frame = part;
			}
			handler.obtainMessage(RecognitionWorker.MSG_AUDIO_DATA, n, 0, frame).sendToTarget();
			for (int i = 0; i < n; i++) {
				packet[filled++] = (byte) frame[i];
				packet[filled++] = (byte) (frame[i] >> 8);
				if (filled == packet.length) {
					int number = packetNo == MAX_PACKETS ? -packetNo : packetNo;
					handler.obtainMessage(RecognitionWorker.MSG_AUDIO_PACKET, number, 0, packet).sendToTarget();
					packet = new byte[PACKET_SAMPLES * 2];
					filled = 0;
					packetNo++;
				}
			}
		}
		record.stop();
		record.release();
		if (released) {
			return;
		}
		if (failed) {
			handler.obtainMessage(RecognitionWorker.MSG_ERROR, ERROR_RECORDER, 0).sendToTarget();
			return;
		}
		handler.obtainMessage(RecognitionWorker.MSG_RECORDING_STOPPED).sendToTarget();
		worker.abort();
	}
}
