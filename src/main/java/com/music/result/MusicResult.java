/*
 * Serializable value holder for one recognized song (name, artist, start time and confidence),
 * filled through setters; only the name has a getter.
 */
package com.music.result;

import java.io.Serializable;

/**
 * 音乐识别返回的结果。
 * 
 */
public class MusicResult implements Serializable {
	// 歌曲名
	private String musicName;
	// 歌手名
	private String artist;
	// 开始时间
	private int startTime;
	//置信度
	private double confidence;
	
	public String getMusicName() {
		return musicName;
	}
	
	public void setConfidence(double confidence) {
		this.confidence = confidence;
	}
	
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	
	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}
	
	public void setArtist(String artist) {
		this.artist = artist;
	}
	
	@Override
	public String toString() {
		// Builds text such as MusicResult [musicName=X, artist=Y, startTime=0, confidence=1.0];
		// null fields print as null.
		StringBuilder sb = new StringBuilder();
		sb.append("MusicResult [musicName=");
		sb.append(musicName);
		sb.append(", artist=");
		sb.append(artist);
		sb.append(", startTime=");
		sb.append(startTime);
		sb.append(", confidence=");
		sb.append(confidence);
		sb.append("]");
		return sb.toString();
	}
}
