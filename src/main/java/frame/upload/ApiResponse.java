/*
 * Wraps a server reply's raw text, parsing it once into a JSONObject that stays null when the text
 * is null or not a JSON object, in which case getData and getString answer null.
 */
package frame.upload;

import cn.meetoftuhao.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的原始文本及其JSON
 */
public class ApiResponse {

	private String content;
	private JSONObject json;

	public ApiResponse(String content) {
		this.content = content;
		if (content != null) {
			try {
				json = new JSONObject(content);
			} catch (JSONException e) {
				json = null;
			}
		}
	}

	public String getContent() {
		return content;
	}

	public JSONObject getJson() {
		return json;
	}

	public JSONObject getData() {
		return json == null ? null : json.optJSONObject(StringHelper.lookup(""));
	}

	public String getString(String key) {
		return json == null ? null : json.optString(key);
	}
}
