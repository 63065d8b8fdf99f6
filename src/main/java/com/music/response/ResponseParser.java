/*
 * Turns a JSON response string into MusicResult objects held by the parser. parse reads status,
 * message and amount, and reads entries from the content array only when status is above 1 and
 * amount is positive. It returns the same instance so callers can chain getStatus and getResults.
 */
package com.music.response;

import java.util.ArrayList;
import java.util.List;

import com.music.result.MusicResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌曲识别的返回解析器。
 * 
 */
public class ResponseParser {
	//状态
	private int status;
	//显示的消息
	private String message;
	//返回个数
	private int amount;
	//识别结果
	private List<MusicResult> results = new ArrayList<MusicResult>();

	/**
	 * 构造函数
	 */
	public ResponseParser() {
		reset();
	}

	/**
	 * 解析API返回的数据，从中取出识别结果。识别结果可能有多个。
	 * 
	 * @param data
	 *            API返回的结果。
	 */
	public ResponseParser parse(String data) throws JSONException {
		// A missing or mistyped status, message or amount key throws JSONException out of parse
		// before any result is added.
		JSONObject json = new JSONObject(data);
		status = json.getInt("status");
		message = json.getString("message");
		amount = json.getInt("amount");
		StringBuilder sb = new StringBuilder();
		
		if (status > 1 && amount > 0) {
			JSONArray content = json.getJSONArray("content");
			//最多返回五条结果
			if(amount > 5){
				// Caps the count: with amount 8, only items 0 to 4 are read.
				amount = 5;
			}
			int i = 0;
			try {
				for (; i < amount; ++i) {
					JSONObject item = content.getJSONObject(i);
					MusicResult musicItem = new MusicResult();
					musicItem.setMusicName(item.getString("song"));
					musicItem.setArtist(item.getString("singer"));
					musicItem.setStartTime(item.getInt("start"));
					musicItem.setConfidence(item.getDouble("confidence"));
					sb.append("\r\n");
					sb.append(i);
					sb.append(",");
					sb.append(musicItem.toString());
					results.add(musicItem);
				}
			} catch (JSONException e) {

				// Reached when an item lacks a field or the array has fewer than amount entries.
				// One placeholder holding the raw content text is added and amount becomes 1.
				// Items added before the failure stay in the list.
				MusicResult musicItem = new MusicResult();
				musicItem.setMusicName(content.toString());
				musicItem.setArtist(content.toString());
				musicItem.setStartTime(0);
				musicItem.setConfidence(1);
				results.add(musicItem);
				amount = 1;
			}
		}
		return this;
	}

	public void reset() {
		status = -100;
		message = "";
		amount = 0;
	}

	public int getStatus() {
		return this.status;
	}

	public List<MusicResult> getResults() {
		return this.results;
	}
}
