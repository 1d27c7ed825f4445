/*
 * Builds small JSON objects, returned as strings, for use as chat message extras, with every key
 * taken from StringHelper.lookup. Each builder fills a new JSONObject, logs a JSONException
 * through Logger instead of throwing, and returns whatever was put before the failure. The other
 * methods forward to build with the same arguments.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.meetoftuhao.StringHelper;

import frame.storage.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成聊天消息附带的扩展信息(JSON字符串)
 */
public class ChatMessageFactory {

	public static String build(String type) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), type);
		} catch (JSONException e) {
			Logger.log(StringHelper.lookup(""), e.getMessage());
		}
		return json.toString();
	}

	public static String build(String type, long dateId, long targetId, long userId, String content) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), dateId);
			json.put(StringHelper.lookup(""), targetId);
			json.put(StringHelper.lookup(""), userId);
			// put with a null value removes the mapping, so a null content is left out of the
			// object rather than written as null.
			json.put(StringHelper.lookup(""), content);
		} catch (JSONException e) {
			Logger.log(StringHelper.lookup(""), e.getMessage());
		}
		return json.toString();
	}

	/**
	 * Only type, dateId and targetId are written, the first three fields of the five-field build.
	 */
	public static String buildAgreeTip(String type, long dateId, long targetId) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), dateId);
			json.put(StringHelper.lookup(""), targetId);
		} catch (JSONException e) {
			Logger.log(StringHelper.lookup(""), e.getMessage());
		}
		return json.toString();
	}

	/**
	 * dateTime and nameAndSex go in as given, so any formatting is done by the caller.
	 */
	public static String buildDateMessage(String type, long dateId, int credit, String dateTime, String nameAndSex, int category) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), type);
			json.put(StringHelper.lookup(""), dateId);
			json.put(StringHelper.lookup(""), credit);
			json.put(StringHelper.lookup(""), dateTime);
			json.put(StringHelper.lookup(""), nameAndSex);
			json.put(StringHelper.lookup(""), category);
		} catch (JSONException e) {
			Logger.log(StringHelper.lookup(""), e.getMessage());
		}
		return json.toString();
	}

	public static String buildInviteExtra(int mode, long userId, String name, int gender, int age, String avatar, String host,
			long targetId, String targetName, int targetGender, int targetAge, String targetAvatar, String targetHost, int video) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), mode);
			json.put(StringHelper.lookup(""), userId);
			json.put(StringHelper.lookup(""), name);
			json.put(StringHelper.lookup(""), gender);
			json.put(StringHelper.lookup(""), age);
			// Host and path are joined as text, for example "h/" and "a.jpg" give "h/a.jpg"; a
			// null on either side becomes the text "null".
			json.put(StringHelper.lookup(""), host + avatar);
			json.put(StringHelper.lookup(""), targetId);
			json.put(StringHelper.lookup(""), targetName);
			json.put(StringHelper.lookup(""), targetGender);
			json.put(StringHelper.lookup(""), targetAge);
			json.put(StringHelper.lookup(""), targetHost + targetAvatar);
			json.put(StringHelper.lookup(""), video);
		} catch (JSONException e) {
			Logger.log(StringHelper.lookup(""), e.getMessage());
		}
		return json.toString();
	}

	public static String create(String type, long dateId, long targetId, long userId, String content) {
		// create, buildExtra, buildMessage and buildReplyTip all produce the same five-field
		// object.
		return build(type, dateId, targetId, userId, content);
	}

	public static String buildExtra(String type, long dateId, long targetId, long userId, String content) {
		return build(type, dateId, targetId, userId, content);
	}

	public static String buildMessage(String type, long dateId, long targetId, long userId, String content) {
		return build(type, dateId, targetId, userId, content);
	}

	public static String buildReplyTip(String type, long dateId, long targetId, long userId, String content) {
		return build(type, dateId, targetId, userId, content);
	}

	public static String createExtra(String type) {
		// Produces the one-field object holding only the type.
		return build(type);
	}
}
