/*
 * Counts events by name in two maps. records feeds getRecords and getEventCount, and refresh
 * clears it. recordAltEvent counts into altRecords and sets active, and end later merges those
 * counts into records and clears the flag. Both maps and the flag are serialized together.
 */
package frame.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地统计会话：事件名 -> 次数。上传进行中（active）时新事件记入另一张表，
 * 上传成功后清空已上传的事件（refresh），结束时把另一张表并回来（end）
 */
public class LocalMicrospot implements Serializable {

	private HashMap<String, Integer> records = new HashMap<String, Integer>();
	private HashMap<String, Integer> altRecords = new HashMap<String, Integer>();
	private boolean active;

	public void recordEvent(String event) {
		add(records, event, 1);
	}

	public void recordAltEvent(String event) {
		add(altRecords, event, 1);
		active = true;
	}

	public int getEventCount() {
		int count = 0;
		for (Integer n : records.values()) {
			count += n;
		}
		return count;
	}

	public JSONObject getRecords() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Integer> entry : records.entrySet()) {
			try {
				// A JSONException drops only this entry, and the remaining entries are still
				// copied.
				json.put(entry.getKey(), entry.getValue().intValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public void refresh() {
		records.clear();
	}

	public boolean isActive() {
		return active;
	}

	public void end() {
		for (Map.Entry<String, Integer> entry : altRecords.entrySet()) {
			// add sums the counts instead of overwriting them, so records {e:2} merged with alt
			// {e:3} gives e:5.
			add(records, entry.getKey(), entry.getValue());
		}
		altRecords.clear();
		active = false;
	}

	private static void add(Map<String, Integer> map, String event, int n) {
		Integer old = map.get(event);
		map.put(event, old == null ? n : old + n);
	}
}
