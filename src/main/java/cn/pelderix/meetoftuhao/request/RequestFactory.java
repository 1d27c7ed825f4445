/*
 * Builds the RequestParams for each server call the app makes; nothing here sends a request, it
 * only prepares one. Most factories fill a JSONObject with caller arguments and values read from
 * MyApplication at call time. When a current user id exists they also add that id and the session
 * token. They then pass the serialized string to buildRequest. buildRequest puts that string, a
 * signature from md5Sign over the same string, the AppConstants app id and token and several fixed
 * values into a header map, and assigns the default task class. The upload factories skip
 * buildRequest: they place an UploadQueue holding the file, plus similar fixed entries, in a
 * params map and pick the upload or media task class.
 */
package cn.pelderix.meetoftuhao.request;

import android.os.Build;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.Listener;
import frame.upload.RequestParams;
import frame.upload.UploadQueue;
import frame.task.ExtraParamTask;
import frame.net.task.MediaTask;
import frame.task.PlainTask;
import frame.net.task.UploadTask;
import frame.storage.CryptoUtils;
import frame.storage.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and the only data shared between calls are the
 * task class constants and the MyApplication and AppConstants values read when a factory runs, so
 * factories can be called in any order.
 */
public class RequestFactory
{

	/**
	 * Task class set by buildRequest, and so carried by every signed JSON request this class
	 * returns; changing it affects all of them at once.
	 */
	private static final Class<?> defaultParserClass = ExtraParamTask.class;
	/**
	 * Task class for the three file-upload factories, uploadImage, uploadImageWithId and
	 * uploadFileWithType, none of which go through buildRequest or md5Sign.
	 */
	private static final Class<?> uploadParserClass = UploadTask.class;
	/**
	 * Task class chosen only by uploadMediaWithLocation, the one factory that also attaches a
	 * Listener callback.
	 */
	private static final Class<?> mediaParserClass = MediaTask.class;
	private static final Class<?> fallbackParserClass = PlainTask.class;
	
	
	/**
	 * Carries no current-user guard: the caller's action, identify and nickName are sent as given,
	 * together with a constant 0, a looked-up constant, the device location, region, device id and
	 * a timestamp. It shares eventReportPath with reportEvent, whose leading constant is 2 instead
	 * of 0.
	 */
	public static RequestParams login(final String action, final String nickName,
			final String identify)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			jsonObject.put(StringHelper.lookup(""), 0);
			jsonObject.put(StringHelper.lookup(""), action);
			jsonObject.put(StringHelper.lookup(""), identify);
			jsonObject.put(StringHelper.lookup(""), nickName);
			jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
			
			
			// Location, province and city come from MyApplication getters at the moment of the
			// call, so a request built before those are filled carries whatever the getters hold
			// then.
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.deviceInfo.deviceId);
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			// Client clock in milliseconds since the epoch, taken once when the payload is built,
			// not when the request is sent.
			jsonObject.put(StringHelper.lookup(""), System.currentTimeMillis());
			
		}
		catch (JSONException e)
		{
			// org.json throws JSONException for NaN or infinite numbers. Such a failure stops the
			// remaining puts, and the partial object built so far is still signed and returned,
			// with only a printed stack trace.
			e.printStackTrace();
		}
		
		// The payload is turned into a String once and that same String is both signed and sent by
		// buildRequest, so the signature always matches the transmitted text.
		return buildRequest(AppConstants.eventReportPath, jsonObject.toString());
		
	}


	/**
	 * eventCode and key are always put, but org.json's put removes a key whose value is null, so a
	 * null key argument leaves that field absent rather than sending null. value is written only
	 * when non-null.
	 */
	public static RequestParams reportEvent(String eventName, int eventCode, String key, String value)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			// Constant 2 here versus 0 in login on the same eventReportPath.
			jsonObject.put(StringHelper.lookup(""), 2);
			jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
			jsonObject.put(StringHelper.lookup(""), MyApplication.getChannelId());
			jsonObject.put(StringHelper.lookup(""), System.currentTimeMillis());
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.deviceInfo.deviceId);
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			// A second currentTimeMillis call, separate from the earlier one, so the two
			// timestamps in this payload can differ by a few milliseconds.
			jsonObject.put(StringHelper.lookup(""), System.currentTimeMillis());
			jsonObject.put(StringHelper.lookup(""), eventName);
			jsonObject.put(StringHelper.lookup(""), eventCode);
			jsonObject.put(StringHelper.lookup(""), key);
			// Whether or not this guard is present, a null value ends up absent, because
			// org.json's put drops null values. The guard only skips the call.
			if (value != null)
			{
				jsonObject.put(StringHelper.lookup(""), value);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.eventReportPath, jsonObject.toString());
		
	}
	
	
	/**
	 * user must be non-null, since each getter is called on it. The user id is passed in rather
	 * than taken from MyApplication, and no token is added. Any getter returning null leaves that
	 * field out of the JSON.
	 */
	public static RequestParams updateUserInfo(long userId, String name, User user)
	{
		
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			jsonObject.put(StringHelper.lookup(""), userId);
			jsonObject.put(StringHelper.lookup(""), name);
			jsonObject.put(StringHelper.lookup(""), user.getNickname());
			jsonObject.put(StringHelper.lookup(""), user.getGender());
			jsonObject.put(StringHelper.lookup(""), user.getBirthday());
			jsonObject.put(StringHelper.lookup(""), user.getHeight());
			jsonObject.put(StringHelper.lookup(""), user.getVipType());
			jsonObject.put(StringHelper.lookup(""), user.getWeight());
			jsonObject.put(StringHelper.lookup(""), user.getProvince());
			jsonObject.put(StringHelper.lookup(""), user.getCity());
			jsonObject.put(StringHelper.lookup(""), user.getJob());
			jsonObject.put(StringHelper.lookup(""), user.getIncome());
			jsonObject.put(StringHelper.lookup(""), user.getEducation());
			jsonObject.put(StringHelper.lookup(""), user.getMarriage());
			jsonObject.put(StringHelper.lookup(""), user.getSignature());
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.updateUserInfoPath, jsonObject.toString());
	}
	
	/**
	 * Unlike the other factories, this one catches Exception, so a runtime failure in a location
	 * or region getter is also printed and swallowed, and the partial payload is still returned.
	 */
	public static RequestParams reportDeviceInfo()
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			// The user id and token go in only when MyApplication reports a current user id.
			// Before login the request is still built, with the location fields alone. Most
			// factories below repeat this same guard.
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		return buildRequest(AppConstants.deviceInfoPath, jsonObject.toString());
	}
	
	/**
	 * Sends the caller's from and myuserid values plus the channel id, the device model from
	 * Build.MODEL, location, region and a timestamp. There is no session guard, so it can run
	 * before any user exists.
	 */
	public static RequestParams registerDevice(String from, String myuserid)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), from);
			jsonObject.put(StringHelper.lookup(""), myuserid);
			jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
			jsonObject.put(StringHelper.lookup(""), MyApplication.getChannelId());
			jsonObject.put(StringHelper.lookup(""), Build.MODEL);

			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			
			jsonObject.put(StringHelper.lookup(""), System.currentTimeMillis());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.registerDevicePath, jsonObject.toString());
	}
	
	
	/**
	 * createDate must be non-null. Its fields are copied as they are, with nulls dropped by
	 * org.json. Its own province and city travel alongside the device's province and city from
	 * MyApplication, under separate keys, so the two can disagree.
	 */
	public static RequestParams submitDate(CreateDate createDate)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), createDate.selectedIds);
			jsonObject.put(StringHelper.lookup(""), createDate.recommend);
			jsonObject.put(StringHelper.lookup(""), createDate.partnerAge);
			jsonObject.put(StringHelper.lookup(""), createDate.ageRange);
			jsonObject.put(StringHelper.lookup(""), createDate.time);
			jsonObject.put(StringHelper.lookup(""), createDate.place);
			jsonObject.put(StringHelper.lookup(""), createDate.dateType);
			jsonObject.put(StringHelper.lookup(""), createDate.sex);
			jsonObject.put(StringHelper.lookup(""), createDate.province);
			jsonObject.put(StringHelper.lookup(""), createDate.city);
			jsonObject.put(StringHelper.lookup(""), createDate.title);
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			
			jsonObject.put(StringHelper.lookup(""), createDate.content);
			jsonObject.put(StringHelper.lookup(""), createDate.costType);
			jsonObject.put(StringHelper.lookup(""), createDate.payType);
			jsonObject.put(StringHelper.lookup(""), createDate.remark);
			// latitude and longitude are checked independently, so one can be sent without the
			// other. For example, a latitude with a null longitude sends only the latitude.
			if (createDate.latitude != null)
			{
				jsonObject.put(StringHelper.lookup(""), createDate.latitude);
			}
			if (createDate.longitude != null)
			{
				jsonObject.put(StringHelper.lookup(""), createDate.longitude);
			}
			// A startTime of 0 means "not set" and the field is omitted. Any other value,
			// including a negative one, is sent unchanged.
			if (createDate.startTime != 0)
			{
				jsonObject.put(StringHelper.lookup(""), createDate.startTime);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.submitDatePath, jsonObject.toString());
	}
	
	/**
	 * Session fields plus the type code and record1Id, posted to recordByTypePath. Both arguments
	 * are primitives, so both fields are always present.
	 */
	public static RequestParams queryRecordByType(long record1Id, int type)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), type);
			jsonObject.put(StringHelper.lookup(""), record1Id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.recordByTypePath, jsonObject.toString());
	}
	
	/**
	 * Same shape as submitTitleAndId (session, id, text) but posted to nameAndIdPath. A null s is
	 * dropped by org.json.
	 */
	public static RequestParams submitNameAndId(String s, long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), s);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.nameAndIdPath, jsonObject.toString());
	}
	
	/**
	 * Identical payload shape to submitNameAndId; only the target, titleAndIdPath, differs.
	 */
	public static RequestParams submitTitleAndId(String s, long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), s);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.titleAndIdPath, jsonObject.toString());
	}
	
	/**
	 * place and id are always put, and a null place is dropped. lat and lon are boxed and each is
	 * added only when non-null, independently of the other.
	 */
	public static RequestParams submitLocation(String place, long id, Double lat, Double lon)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), place);
			if (lat != null)
			{
				jsonObject.put(StringHelper.lookup(""), lat);
			}
			
			if (lon != null)
			{
				jsonObject.put(StringHelper.lookup(""), lon);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.locationPath, jsonObject.toString());
	}
	
	/**
	 * Session fields, an int code and a string, posted to stringAndCodePath. Same shape as
	 * submitCodeAndText but with a different path.
	 */
	public static RequestParams submitStringAndCode(String onecode, int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), code);
			jsonObject.put(StringHelper.lookup(""), onecode);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.stringAndCodePath, jsonObject.toString());
	}
	
	
	/**
	 * Same fields as submitStringAndCode, posted to codeAndTextPath instead.
	 */
	public static RequestParams submitCodeAndText(String text, int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), code);
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.codeAndTextPath, jsonObject.toString());
	}
	
	/**
	 * Note the order: text2 is put before text. Each goes under its own looked-up key, so swapping
	 * the arguments swaps the fields sent.
	 */
	public static RequestParams submitTextPair(String text, String text2, int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), code);
			jsonObject.put(StringHelper.lookup(""), text2);
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textPairPath, jsonObject.toString());
	}
	
	/**
	 * Common wrapper for every JSON factory. The serialized payload travels inside the header map
	 * next to its signature, the AppConstants app id and token and looked-up constant entries.
	 * Each call creates a fresh RequestParams and HashMap, so returned objects share no state.
	 */
	private static RequestParams buildRequest(String path, String data)
	{
		
		RequestParams params = new RequestParams(path);
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		// data is stored as is. A factory whose JSON build failed part way still reaches here, and
		// its partial string is both sent and signed.
		map.put(StringHelper.lookup(""), data);
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		// The signature is computed over this exact String, so any change to how a factory
		// serializes its JSON changes the sent text and its signature together.
		map.put(StringHelper.lookup(""), md5Sign(data));
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), AppConstants.appId);
		map.put(StringHelper.lookup(""), AppConstants.appToken);
		
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));

		
		// Only headers are set here. Unlike the upload factories, setParams is never called for
		// signed JSON requests.
		params.setHeaders(map);
		params.setTaskClass(defaultParserClass);
		
		return params;
	}

	// signs the payload: the data plus a salt, hashed twice
	private static String md5Sign(String data)
	{
		// The unsigned payload, including any token a factory added, is written to the debug log
		// before hashing. Concatenating with "" means a null would print as the text null instead
		// of failing.
		Logger.debug(StringHelper.lookup(""), data + "");
		
		// The inner hash's String output becomes the input of the outer hash. Every caller passes
		// JSONObject.toString(), which is never null, so the salted text always starts with the
		// payload.
		String sign = CryptoUtils.hash(CryptoUtils.hash(data
				+ StringHelper.lookup("")));
	
		// Logs the final two-step result, the value that buildRequest places next to the payload.
		Logger.debug(StringHelper.lookup(""), sign + "");
		
		return sign;
	}
	
	
	
	/**
	 * id is a boxed Long, so a null id is dropped from the JSON while flag, the device coordinates
	 * and isAdd are still sent.
	 */
	public static RequestParams updateFlagStatus(String flag, Long id, boolean isAdd)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), flag);
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), isAdd);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.flagStatusPath, jsonObject.toString());
	}

	/**
	 * Session fields plus a primitive id and state, both always present, posted to idAndStatePath.
	 */
	public static RequestParams submitIdAndState(long id, int state)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), state);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idAndStatePath, jsonObject.toString());
	}
	
	/**
	 * index is a boxed Integer, and a null index is omitted by org.json. The sign argument is a
	 * caller value sent as a field; it is separate from the header signature md5Sign computes.
	 */
	public static RequestParams submitOrderAmount(long orderId, int amount, int version, int sign, Integer index)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), orderId);
			jsonObject.put(StringHelper.lookup(""), amount);
			jsonObject.put(StringHelper.lookup(""), version);
			jsonObject.put(StringHelper.lookup(""), sign);
			jsonObject.put(StringHelper.lookup(""), index);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.orderAmountPath, jsonObject.toString());
	}
	
	
	
	/**
	 * Same field layout as submitOrderAmount, with status in place of amount, posted to
	 * orderStatusPath.
	 */
	public static RequestParams submitOrderStatus(long orderId, int status, int version, int sign, Integer index)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), orderId);
			jsonObject.put(StringHelper.lookup(""), status);
			jsonObject.put(StringHelper.lookup(""), version);
			jsonObject.put(StringHelper.lookup(""), sign);
			jsonObject.put(StringHelper.lookup(""), index);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.orderStatusPath, jsonObject.toString());
	}
	
	/**
	 * Same layout as submitOrderAmount, with refund in place of amount. A null index is omitted.
	 */
	public static RequestParams submitOrderRefund(long orderId, int refund, int version,
			int sign, Integer index)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), orderId);
			jsonObject.put(StringHelper.lookup(""), refund);
			jsonObject.put(StringHelper.lookup(""), version);
			jsonObject.put(StringHelper.lookup(""), sign);
			jsonObject.put(StringHelper.lookup(""), index);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.orderRefundPath, jsonObject.toString());
	}
	
	/**
	 * No session guard. Sends only the caller's linkman text and the device id from
	 * MyApplication.deviceInfo, which must be initialized or the read fails.
	 */
	public static RequestParams submitText(String linkman)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), linkman);
			jsonObject.put(StringHelper.lookup(""), MyApplication.deviceInfo.deviceId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textPath, jsonObject.toString());
	}
	
	/**
	 * Session fields plus nickName, sex, age, id and the isOpen flag. The primitives are always
	 * present; a null nickName or sex is dropped.
	 */
	public static RequestParams submitProfileDetails(long id, String nickName, String sex,
			int age, boolean isOpen)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), nickName);
			jsonObject.put(StringHelper.lookup(""), sex);
			jsonObject.put(StringHelper.lookup(""), age);

			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), isOpen);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		
		return buildRequest(AppConstants.profileDetailsPath, jsonObject.toString());
	}

	/**
	 * Session fields plus a primitive idtype, the text and an int sign, posted to idTextCodePath.
	 * The int sign is a payload value, not the header signature.
	 */
	public static RequestParams submitIdTextCode(long idtype, String text, int sign)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), idtype);
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), sign);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idTextCodePath, jsonObject.toString());
	}
	
	/**
	 * record2id and flag are boxed, so nulls are dropped while record1id and b always go. It posts
	 * to profileDetailsPath, the same target as submitProfileDetails, with a different field set.
	 */
	public static RequestParams submitIdRecordFlag(long record1id, Long record2id, Integer flag,
			boolean b)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), record1id);
			jsonObject.put(StringHelper.lookup(""), record2id);
			jsonObject.put(StringHelper.lookup(""), flag);
			jsonObject.put(StringHelper.lookup(""), b);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.profileDetailsPath, jsonObject.toString());
		
		
	}
	/**
	 * Session fields, two primitive ids and the update text, posted to twoIdsTextPath.
	 */
	public static RequestParams submitTwoIdsText(long itemid, long touserid, String update)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), itemid);
			jsonObject.put(StringHelper.lookup(""), touserid);
			
			jsonObject.put(StringHelper.lookup(""), update);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.twoIdsTextPath, jsonObject.toString());
		
	}
	/**
	 * userid is boxed; a null is dropped. The three strings are each added only when
	 * TextUtils.isEmpty is false, so both null and "" leave that field out.
	 */
	public static RequestParams submitRecord(Long userid, String fromLogo, String fromName,
			String rNickName, long itemid, int bingdirection)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), userid);
			
			if (!TextUtils.isEmpty(fromLogo))
			{
				jsonObject.put(StringHelper.lookup(""), fromLogo);
			}
			
			if (!TextUtils.isEmpty(fromName))
			{
				jsonObject.put(StringHelper.lookup(""), fromName);
			}
			
			if (!TextUtils.isEmpty(rNickName))
			{
				jsonObject.put(StringHelper.lookup(""), rNickName);
			}
			
			// itemid and bingdirection travel as a pair: both are omitted when the decimal text of
			// itemid (1024 becomes "1024") equals the looked-up comparison string.
			if (!TextUtils.equals(itemid + "", StringHelper.lookup("")))
			{
				jsonObject.put(StringHelper.lookup(""), itemid);
				jsonObject.put(StringHelper.lookup(""), bingdirection);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return buildRequest(AppConstants.recordPath, jsonObject.toString());
	}
	
	/**
	 * Builds a multipart-style request. The map holds the UploadQueue object itself plus the same
	 * kind of app id, app token and constant entries as buildRequest, with no signature and no
	 * payload string.
	 */
	public static RequestParams uploadImage(File logo)
	{
		RequestParams params = new RequestParams(AppConstants.uploadImagePath);
		
		UploadQueue uploadQueue = new UploadQueue();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				map.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				map.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		
			// UploadQueue.add declares FileNotFoundException. If it is thrown, every put after
			// this line is skipped, yet setParams and setTaskClass below still run, so the
			// returned params hold only the session entries, if any.
			uploadQueue.add(StringHelper.lookup(""), logo);

			map.put(StringHelper.lookup(""), uploadQueue);// 上传文件
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			map.put(StringHelper.lookup(""), AppConstants.appId);
			map.put(StringHelper.lookup(""), AppConstants.appToken);
			
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// Unlike buildRequest, the entries go in as params, not headers.
		params.setParams(map);
		params.setTaskClass(uploadParserClass);
		return params;
	}
	
	/**
	 * The caller's id and action go straight into the map, with no session guard. setParams and
	 * setTaskClass sit inside the try, so on FileNotFoundException the returned RequestParams has
	 * only its path, with no map or task class set here.
	 */
	public static RequestParams uploadImageWithId(File imgFile, long id, String action)
	{
		RequestParams params = new RequestParams(AppConstants.uploadWithIdPath);
		
		UploadQueue uploadQueue = new UploadQueue();
		try
		{
			uploadQueue.add(StringHelper.lookup(""), imgFile);
			
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put(StringHelper.lookup(""), id);
			map.put(StringHelper.lookup(""), action);
			
			map.put(StringHelper.lookup(""), uploadQueue);// 上传文件
			// A constant 1 sits next to the queue; uploadFileWithType adds the same constant,
			// while uploadImage does not.
			map.put(StringHelper.lookup(""), 1);
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			
			map.put(StringHelper.lookup(""), AppConstants.appId);
			map.put(StringHelper.lookup(""), AppConstants.appToken);
			
			map.put(StringHelper.lookup(""), StringHelper.lookup(""));

			params.setParams(map);
			params.setTaskClass(uploadParserClass);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return params;
	}
	
	/**
	 * Session fields plus userId. Since it is boxed, a null userId sends a payload with the
	 * session fields only.
	 */
	public static RequestParams submitId(Long userId)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return buildRequest(AppConstants.idPath, jsonObject.toString());
	}
	
	/**
	 * Session fields plus the search text s, posted to keywordPath. A null s is dropped.
	 */
	public static RequestParams submitKeyword(String s)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), s);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.keywordPath, jsonObject.toString());
	}
	
	/**
	 * Both values are Strings here, even the id, so they are sent as JSON strings, not numbers.
	 */
	public static RequestParams submitPair(String addId, String addUserName)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), addId);
			jsonObject.put(StringHelper.lookup(""), addUserName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.pairPath, jsonObject.toString());
	}

	/**
	 * record1id is boxed and dropped when null; code is always present.
	 */
	public static RequestParams submitIdWithCode(Long record1id, int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), record1id);
			jsonObject.put(StringHelper.lookup(""), code);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idWithCodePath, jsonObject.toString());
	}

	/**
	 * Session fields plus one boxed id, posted to idOnlyPath. The layout matches submitId, with a
	 * different path.
	 */
	public static RequestParams submitIdOnly(Long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idOnlyPath, jsonObject.toString());
	}

	/**
	 * Besides id, state and page, it adds device coordinates, city and city code from
	 * MyApplication, so the same arguments can produce different payloads as the device moves.
	 */
	public static RequestParams submitIdPageState(long id,  int state,
			int page)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), state);
			
			jsonObject.put(StringHelper.lookup(""), page);
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCityCode());

			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idPageStatePath, jsonObject.toString());
		
	}
	
	
	/**
	 * Session fields plus text and a primitive userId, posted to textWithIdPath.
	 */
	public static RequestParams submitTextWithId(String text, long userId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.textWithIdPath, jsonObject.toString());
		
	}
	
	/**
	 * Device coordinates are added before the caller's record1id, position, quantity and info.
	 * record1id and info are dropped when null.
	 */
	public static RequestParams submitQuantityRecord(Long record1id, int position, int quantity,
			String info)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), record1id);
			jsonObject.put(StringHelper.lookup(""), position);
			jsonObject.put(StringHelper.lookup(""), quantity);
			jsonObject.put(StringHelper.lookup(""), info);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.quantityRecordPath, jsonObject.toString());
	}
	/**
	 * The payload is only the session fields. Before login this signs and sends "{}", the text an
	 * empty JSONObject serializes to.
	 */
	public static RequestParams submitBasic()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.basicPath, jsonObject.toString());
	}


	/**
	 * Both lists must be non-null, since size() is called on each. Empty lists produce empty JSON
	 * arrays, and element order is kept, so ["a","b"] stays ["a","b"].
	 */
	public static RequestParams submitLists(List<String> likes, List<String> dislikes)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < likes.size(); i++)
			{
				jsonArray.put(likes.get(i));
			}
			
			JSONArray jsonDislike = new JSONArray();
			for (int i = 0; i < dislikes.size(); i++)
			{
				jsonDislike.put(dislikes.get(i));
			}
			
			jsonObject.put(StringHelper.lookup(""), jsonArray);
			jsonObject.put(StringHelper.lookup(""), jsonDislike);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.listsPath, jsonObject.toString());

	}

	/**
	 * Session fields plus a boolean, serialized as JSON true or false.
	 */
	public static RequestParams submitFlag(boolean flag)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), flag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.flagPath, jsonObject.toString());
	}


	/**
	 * Card details are sent only when payworth is 4. Position 3 reads info as a BankCard and sends
	 * its number, holder, bank and phone. Position 4 reads it as a RechangeCard and sends its
	 * number and password. Any other position sends the position alone.
	 */
	public static RequestParams submitBankCardInfo(long orderid, int payworth, Object info,
			int position)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			// Constant 1 leads the payload, as in submitBankCardDetail.
			jsonObject.put(StringHelper.lookup(""), 1);
			jsonObject.put(StringHelper.lookup(""), orderid);
			jsonObject.put(StringHelper.lookup(""), payworth);
			if (payworth == 4)
			{
				jsonObject.put(StringHelper.lookup(""), position);
				
				if(position == 3)
				{
					// The cast needs info to really be a BankCard when position is 3; any other
					// object throws ClassCastException, which the JSONException catch does not
					// handle.
					BankCard bankCard = (BankCard)info;

					jsonObject.put(StringHelper.lookup(""),bankCard.getCardNumber());
					jsonObject.put(StringHelper.lookup(""),bankCard.getHolderName());
					jsonObject.put(StringHelper.lookup(""),bankCard.getBankName());
					jsonObject.put(StringHelper.lookup(""),bankCard.getPhone());

				}else if(position == 4)
				{
					// Same requirement for position 4: info must be a RechangeCard or the cast
					// throws out of this method.
					RechangeCard rechangeCard = (RechangeCard)info;
					jsonObject.put(StringHelper.lookup(""),rechangeCard.getCardNumber());
					jsonObject.put(StringHelper.lookup(""),rechangeCard.getPassword());
				}
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.bankCardInfoPath, jsonObject.toString());
		
	}
	
	
	/**
	 * Same card branching as submitBankCardInfo, plus the primitive id and axnumber. orderid is
	 * boxed here and omitted when null. Example: payworth 2 sends only the session fields,
	 * constant, id, axnumber, payworth and orderid.
	 */
	public static RequestParams submitBankCardDetail(long id, Long orderid, int payworth,
			Object info, int position, String axnumber)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), 1);
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), axnumber);
			jsonObject.put(StringHelper.lookup(""), payworth);
			jsonObject.put(StringHelper.lookup(""), orderid);
			if (payworth == 4)
			{
				jsonObject.put(StringHelper.lookup(""), position);
				
				if(position == 3)
				{
					BankCard bankCard = (BankCard)info;
					
					jsonObject.put(StringHelper.lookup(""),bankCard.getCardNumber());
					jsonObject.put(StringHelper.lookup(""),bankCard.getHolderName());
					jsonObject.put(StringHelper.lookup(""),bankCard.getBankName());
					jsonObject.put(StringHelper.lookup(""),bankCard.getPhone());
					
				}else if(position == 4)
				{
					RechangeCard rechangeCard = (RechangeCard)info;
					jsonObject.put(StringHelper.lookup(""),rechangeCard.getCardNumber());
					jsonObject.put(StringHelper.lookup(""),rechangeCard.getPassword());
				}
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.bankCardDetailPath, jsonObject.toString());
		
	}
	

	/**
	 * Every argument is primitive, so all fields go, except time. A time of 0 means "not set" and
	 * is omitted, so callers cannot send an actual 0.
	 */
	public static RequestParams submitTransferRecord(long to, int cost, int age, long from,
			int sex, long time)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), sex);
			jsonObject.put(StringHelper.lookup(""), to);
			jsonObject.put(StringHelper.lookup(""), cost);
			jsonObject.put(StringHelper.lookup(""), from);
			jsonObject.put(StringHelper.lookup(""), age);
			
			if (time != 0)
			{
				jsonObject.put(StringHelper.lookup(""), time);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.transferRecordPath, jsonObject.toString());
		
	}

	/**
	 * Session fields plus a boxed record1id, which is dropped when null, posted to idSimplePath.
	 */
	public static RequestParams submitIdSimple(Long record1id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), record1id);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idSimplePath, jsonObject.toString());
	}

	/**
	 * Session fields plus a primitive id that is always present, posted to longIdPath.
	 */
	public static RequestParams submitLongId(long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.longIdPath,
				jsonObject.toString());
		
	}

	/**
	 * Session-only payload like submitBasic, posted to refreshPath. It becomes "{}" when no user
	 * is current.
	 */
	public static RequestParams submitRefresh()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.refreshPath, jsonObject.toString());
	}

	/**
	 * Shares idWithMarkPath with submitIdWithOne. The only payload difference is the constant
	 * after the id: 0 here, 1 there.
	 */
	public static RequestParams submitIdWithZero(long id)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), 0);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idWithMarkPath, jsonObject.toString());
	}
	
	
	/**
	 * Counterpart of submitIdWithZero, sending the constant 1 after the id on the same path.
	 */
	public static RequestParams submitIdWithOne(long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), 1);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idWithMarkPath,
				jsonObject.toString());
	}
	
	/**
	 * Session fields plus a primitive id, posted to idDeletePath.
	 */
	public static RequestParams submitIdDelete(long id)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idDeletePath, jsonObject.toString());
		
	}
	
	/**
	 * Session fields plus a primitive id and type, both always present.
	 */
	public static RequestParams submitIdWithType(long id, int type)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idWithTypePath, jsonObject.toString());
		
	}

	/**
	 * themeId is sent as the single argument field, after the session fields.
	 */
	public static RequestParams submitIdSend(long themeId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), themeId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idSendPath, jsonObject.toString());
	}

	/**
	 * Same single-id layout as submitIdDelete, posted to idQueryPath.
	 */
	public static RequestParams submitIdQuery(long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idQueryPath, jsonObject.toString());
		
	}

	/**
	 * userId is boxed and dropped when null, leaving only the session fields.
	 */
	public static RequestParams report(Long userId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.reportPath, jsonObject.toString());
	}
	
	
	/**
	 * Session fields plus id and status, posted to idAndStatusPath. The layout matches
	 * submitIdAndState, with a different path.
	 */
	public static RequestParams submitIdAndStatus(long id, int status)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), status);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idAndStatusPath, jsonObject.toString());
		
	}

	/**
	 * Shares goodsOrderPath with submitIdWithText, sending the constant 0 where that method sends
	 * 1.
	 */
	public static RequestParams submitGoodsOrder(Long id, String text, Goods goods)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), 0);
			jsonObject.put(StringHelper.lookup(""), text);
			// With goods null, amount and quantity are left out entirely, so the order carries
			// only id, the constant and text.
			if (goods != null)
			{
				jsonObject.put(StringHelper.lookup(""), goods.getAmount());
				jsonObject.put(StringHelper.lookup(""), goods.getQuantity());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.goodsOrderPath, jsonObject.toString());
	}

	/**
	 * Same path as submitGoodsOrder, but with the constant 1 and no goods fields.
	 */
	public static RequestParams submitIdWithText(Long id, String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), 1);
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.goodsOrderPath, jsonObject.toString());
	}

	/**
	 * Fields go in the order id, value, type even though type is the first argument.
	 */
	public static RequestParams submitIdValueWithType(int type, Long id, int value)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), value);
			jsonObject.put(StringHelper.lookup(""), type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idValueWithTypePath, jsonObject.toString());
	}

	/**
	 * Same layout as submitIdValueWithType with count in place of value, posted to
	 * idCountWithTypePath.
	 */
	public static RequestParams submitIdCountWithType(int type, Long id, int count)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), count);
			jsonObject.put(StringHelper.lookup(""), type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idCountWithTypePath, jsonObject.toString());
	}

	/**
	 * A boxed id (dropped when null) and a primitive index, posted to idAndIndexPath.
	 */
	public static RequestParams submitIdAndIndex(Long id, int index)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), index);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idAndIndexPath, jsonObject.toString());
	}

	/**
	 * otherId is put before type although it is the last argument. Both ids are boxed and dropped
	 * when null.
	 */
	public static RequestParams submitIdPairWithType(Long id, int type, Long otherId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), otherId);
			jsonObject.put(StringHelper.lookup(""), type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idPairWithTypePath, jsonObject.toString());
	}

	/**
	 * No caller arguments: the payload is the session fields plus the city read from
	 * MyApplication.
	 */
	public static RequestParams submitInfoQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.infoQueryPath, jsonObject.toString());
		
	}
	/**
	 * Session-only payload posted to emptyPath; before login it signs "{}".
	 */
	public static RequestParams submitEmpty()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.emptyPath,
				jsonObject.toString());
		
	}
	public static RequestParams submitNullableText(String text)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			// TextUtils.equals treats two nulls as equal. When text matches the looked-up
			// comparison string, a looked-up replacement is sent in its place; otherwise text is
			// sent, and a null text is dropped by org.json.
			if (TextUtils.equals(text, StringHelper.lookup("")))
			{
				jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
			}
			else
			{
				jsonObject.put(StringHelper.lookup(""), text);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return buildRequest(AppConstants.nullableTextPath, jsonObject.toString());
		
	}
	
	/**
	 * Unlike uploadImage, a missing file is not caught: FileNotFoundException from UploadQueue.add
	 * propagates to the caller before any map is built.
	 */
	public static RequestParams uploadFileWithType(File file) throws FileNotFoundException
	{
		RequestParams params = new RequestParams(AppConstants.uploadFilePath);
		
		UploadQueue uploadQueue = new UploadQueue();
		uploadQueue.add(StringHelper.lookup(""), file);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		// No session guard here. HashMap accepts null values, so a missing user id or token is
		// stored as a null entry instead of being left out as JSONObject would do.
		map.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
		map.put(StringHelper.lookup(""), MyApplication.getToken());
		// 上传文件
		map.put(StringHelper.lookup(""), uploadQueue);
		
		// Constant 1 beside the queue, as in uploadImageWithId.
		map.put(StringHelper.lookup(""), 1);
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), AppConstants.appId);
		map.put(StringHelper.lookup(""), AppConstants.appToken);
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		
		params.setParams(map);
		params.setTaskClass(uploadParserClass);
		
		return params;
		
	}

	/**
	 * No session guard; only the text is sent, posted to textOnlyPath.
	 */
	public static RequestParams submitTextOnly(String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textOnlyPath, jsonObject.toString());
	}

	/**
	 * No session guard; two texts in argument order, posted to twoTextsPath.
	 */
	public static RequestParams submitTwoTexts(String text, String otherText)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), otherText);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.twoTextsPath, jsonObject.toString());
	}

	/**
	 * No session guard; three texts in argument order. submitTypedText also posts to
	 * threeTextsPath, with a different payload.
	 */
	public static RequestParams submitThreeTexts(String text, String second, String third)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), second);
			jsonObject.put(StringHelper.lookup(""), third);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.threeTextsPath, jsonObject.toString());
	}

	/**
	 * type is always present; id and otherId are boxed and each is dropped when null.
	 */
	public static RequestParams submitTypeWithIds(int type, Long id, Long otherId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), type);
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), otherId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.typeWithIdsPath, jsonObject.toString());
	}
	
	/**
	 * Uploads the file with media metadata and attaches the caller's Listener. A missing file
	 * throws FileNotFoundException to the caller before anything else is built.
	 */
	public static RequestParams uploadMediaWithLocation(File file, int form, Double duration,
			String description, Listener listener, int lock, double lon, double lat)
			throws FileNotFoundException
	{
		RequestParams params = new RequestParams(AppConstants.uploadMediaPath);
		
		UploadQueue uploadQueue = new UploadQueue();
		uploadQueue.add(StringHelper.lookup(""), file);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// As in uploadFileWithType, the session values are stored even when null, because HashMap
		// keeps null values.
		map.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
		map.put(StringHelper.lookup(""), MyApplication.getToken());
		
		// 上传文件
		map.put(StringHelper.lookup(""), uploadQueue);

		map.put(StringHelper.lookup(""), form);
		// duration is a boxed Double and description may be null; both are stored in the HashMap
		// as given, nulls included.
		map.put(StringHelper.lookup(""), duration);
		map.put(StringHelper.lookup(""), description);
		if (lock > 0)
		{
			// Any lock greater than 0 collapses to 1. Zero or a negative lock adds no entry, so
			// lock 5 sends 1 and lock -1 sends nothing.
			map.put(StringHelper.lookup(""), 1);
		}
		
		//加入坐标参数
		if (0.0 != lon && 0.0 != lat)
		{
			// Coordinates go in only when both lon and lat differ from exactly 0.0. For example
			// lon 0.0 with lat 31.2 sends neither, and NaN passes the test because NaN != 0.0.
			map.put(StringHelper.lookup(""), lon);//经度
			map.put(StringHelper.lookup(""), lat);//纬度
		}
		
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		map.put(StringHelper.lookup(""), AppConstants.appId);
		map.put(StringHelper.lookup(""), AppConstants.appToken);
		map.put(StringHelper.lookup(""), StringHelper.lookup(""));
		
		// The Listener goes onto the params object, not into the map, so it is not sent as a
		// field.
		params.callback = listener;
		params.setParams(map);
		params.setTaskClass(mediaParserClass);
		
		return params;
		
	}
	
	/**
	 * The device location and region are added first, then the caller's content fields. The lon
	 * argument is written under its own key, separate from the device longitude taken from
	 * MyApplication.
	 */
	public static RequestParams publishDynamic(String text, Integer type,String voiceurl,Integer voiceDuration, List<String> imgs,
			double distance, double lon, List<String> al, List<PublishImgFileBean> beans)
	{

		JSONObject jsonObject = new JSONObject();

		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}

			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), type);
			jsonObject.put(StringHelper.lookup(""), voiceurl);
			jsonObject.put(StringHelper.lookup(""), voiceDuration);
			
			JSONArray jsonArray = new JSONArray();

			// imgs must be non-null, since size() is called on it. An empty list still sends an
			// empty JSON array.
			for (int i = 0; i < imgs.size(); i++)
			{
				jsonArray.put(imgs.get(i));
			}

			jsonObject.put(StringHelper.lookup(""), jsonArray);
			jsonObject.put(StringHelper.lookup(""), distance);
			jsonObject.put(StringHelper.lookup(""), lon);
			
			// beans is optional: null or empty adds no field. Otherwise each bean becomes an
			// object with its url, width and height, kept in list order.
			if (beans != null && !beans.isEmpty())
			{
				JSONArray jsonArray2 = new JSONArray();
				
				for (int i = 0; i < beans.size(); i++)
				{
					JSONObject json = new JSONObject();

					json.put(StringHelper.lookup(""), beans.get(i).getUrl());
					json.put(StringHelper.lookup(""), beans.get(i).getWidth());
					json.put(StringHelper.lookup(""), beans.get(i).getHeight());
					
					jsonArray2.put(json);
				}
				jsonObject.put(StringHelper.lookup(""), jsonArray2);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.publishDynamicPath, jsonObject.toString());

	}

	
	/**
	 * Session fields plus a boxed record1id and two texts. Nulls are dropped individually.
	 */
	public static RequestParams submitIdTwoTexts(Long record1id,String type,String info)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), record1id);
			jsonObject.put(StringHelper.lookup(""), type);
			jsonObject.put(StringHelper.lookup(""), info);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idTwoTextsPath, jsonObject.toString());
		
	}
	
	/**
	 * code is put before record1id. Only record1id can be absent, when it is null.
	 */
	public static RequestParams submitIdAndCode(Long record1id, int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), code);
			jsonObject.put(StringHelper.lookup(""), record1id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idAndCodePath, jsonObject.toString());
		
	}
	/**
	 * Single boxed id after the session fields, posted to idOnlyTwoPath.
	 */
	public static RequestParams submitIdOnlyTwo(Long record1id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), record1id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idOnlyTwoPath, jsonObject.toString());
	}
	/**
	 * chargeAmount is an int and always sent; id is boxed and dropped when null.
	 */
	public static RequestParams submitIdAndAmount(Long id, int chargeAmount)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), chargeAmount);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idAndAmountPath, jsonObject.toString());
		
	}

	/**
	 * minA is sent only when non-null and greater than 0, so 0 or a negative value means "no
	 * minimum". vip, maxA, marryState and academName are put directly, and any null among them is
	 * dropped by org.json.
	 */
	public static RequestParams submitSearchFilters(Long minA, Long maxA, Boolean vip,
			Long marryState, Integer academName)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), vip);
			if (minA != null && minA > 0)
			{
				jsonObject.put(StringHelper.lookup(""), minA);
			}
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), maxA);
			jsonObject.put(StringHelper.lookup(""), marryState);
			jsonObject.put(StringHelper.lookup(""), academName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.searchFiltersPath, jsonObject.toString());
	}
	
	/**
	 * Adds the device longitude, latitude, province and city after the caller's name and code; a
	 * null code is dropped.
	 */
	public static RequestParams submitNameWithId(String name, Long code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), name);
			jsonObject.put(StringHelper.lookup(""), code);
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.nameWithIdPath, jsonObject.toString());
		
	}
	
	/**
	 * Session fields plus one boxed id, posted to idCheckPath.
	 */
	public static RequestParams submitIdCheck(Long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idCheckPath, jsonObject.toString());
		
	}

	/**
	 * Session fields plus commentId, which is dropped when null, posted to praiseCommentPath.
	 */
	public static RequestParams praiseComment(Long commentId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), commentId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.praiseCommentPath, jsonObject.toString());
	}

	/**
	 * amount is boxed and dropped when null. Device coordinates and city are included with it.
	 */
	public static RequestParams submitNameWithAmount(String name, Long amount)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), amount);
			jsonObject.put(StringHelper.lookup(""), name);
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.nameWithAmountPath, jsonObject.toString());
		
	}
	
	/**
	 * The caller's province and MyApplication's province are both sent, under separate keys, so
	 * they may differ. Boxed birth and size fields are dropped when null, and birth_day is a
	 * String while year and month are Integers.
	 */
	public static RequestParams submitProfileUpdate(String nickName, Integer birth_year,
			Integer birth_month, Integer height, Integer weight, String province, String city,
			String birth_day)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), nickName);
			jsonObject.put(StringHelper.lookup(""), province);
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), city);
			jsonObject.put(StringHelper.lookup(""), birth_day);
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), birth_year);
			jsonObject.put(StringHelper.lookup(""), birth_month);
			jsonObject.put(StringHelper.lookup(""), height);
			jsonObject.put(StringHelper.lookup(""), weight);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.profileUpdatePath, jsonObject.toString());
		
	}
	
	/**
	 * Session-only payload posted to statusQueryPath.
	 */
	public static RequestParams submitStatusQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.statusQueryPath, jsonObject.toString());
		
	}
	
	
	/**
	 * Session-only payload posted to countQueryPath.
	 */
	public static RequestParams submitCountQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.countQueryPath, jsonObject.toString());
	}

	/**
	 * Session-only payload posted to recycleRatePath; before login it is "{}".
	 */
	public static RequestParams getRecycleRate()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.recycleRatePath, jsonObject.toString());
	}

	/**
	 * Session-only payload posted to listQueryPath.
	 */
	public static RequestParams submitListQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.listQueryPath, jsonObject.toString());
	}


	/**
	 * Session-only payload posted to recordQueryPath.
	 */
	public static RequestParams submitRecordQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.recordQueryPath, jsonObject.toString());
	}
	/**
	 * Session-only payload posted to historyQueryPath.
	 */
	public static RequestParams submitHistoryQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.historyQueryPath, jsonObject.toString());
	}
	/**
	 * Session fields plus a single int code, posted to intCodePath.
	 */
	public static RequestParams submitIntCode(int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), code);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.intCodePath, jsonObject.toString());
		
	}
	
	/**
	 * Sends the device location and region with pageIndex; pageIndex 0 is sent as 0.
	 */
	public static RequestParams submitPagedQuery(int pageIndex, int pageSize)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			jsonObject.put(StringHelper.lookup(""), pageIndex);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.pagedQueryPath, jsonObject.toString());
	}
	
	
	/**
	 * The city code from MyApplication goes in ahead of the caller's code.
	 */
	public static RequestParams submitIntOnly(int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCityCode());
			jsonObject.put(StringHelper.lookup(""), code);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.intOnlyPath, jsonObject.toString());
		
	}
	
	/**
	 * Adds the current city from MyApplication along with category and userId, both always
	 * present.
	 */
	public static RequestParams submitSignedId(long userId, int category)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), category);
			jsonObject.put(StringHelper.lookup(""), userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.signedIdPath, jsonObject.toString());
		
	}
	
	/**
	 * Only the id is added beyond the session fields, posted to idWithStatePath.
	 */
	public static RequestParams submitIdWithState(long id)
	{
		
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idWithStatePath, jsonObject.toString());
		
	}

	/**
	 * Signs and sends an empty JSON object with no session fields at all. There is no try block
	 * because no put can fail.
	 */
	public static RequestParams submitEmptyConfig()
	{
		JSONObject jsonObject = new JSONObject();
		return buildRequest(AppConstants.emptyConfigPath, jsonObject.toString());
	}

	/**
	 * Same as submitEmptyConfig, but posted to emptyConfigTwoPath.
	 */
	public static RequestParams submitEmptyConfigTwo()
	{
		JSONObject jsonObject = new JSONObject();
		
		return buildRequest(AppConstants.emptyConfigTwoPath,
				jsonObject.toString());
		
	}

	/**
	 * Two primitive ids and a state, all always present, posted to idsWithStatePath.
	 */
	public static RequestParams submitIdsWithState(long id, long uid, int state)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), uid);
			jsonObject.put(StringHelper.lookup(""), state);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idsWithStatePath,
				jsonObject.toString());
		
	}
	
	/**
	 * Session-only payload posted to pingPath.
	 */
	public static RequestParams submitPing()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.pingPath, jsonObject.toString());
		
	}


	/**
	 * Session-only payload posted to updateQueryPath.
	 */
	public static RequestParams submitUpdateQuery()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.updateQueryPath, jsonObject.toString());
		
	}
	
	public static RequestParams submitStringAndNumbers(String str, int a, int b)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), MyApplication.getProvince());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getDistrict());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLongitude());
			jsonObject.put(StringHelper.lookup(""), MyApplication.getLatitude());
			jsonObject.put(StringHelper.lookup(""), a);
			jsonObject.put(StringHelper.lookup(""), b);
			// str must parse as a decimal int, for example "12" sends 12. Otherwise
			// Integer.parseInt throws NumberFormatException, which the JSONException catch does
			// not cover, so it leaves this method.
			jsonObject.put(StringHelper.lookup(""), Integer.parseInt(str));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.stringAndNumbersPath, jsonObject.toString());
		
	}
	
	/**
	 * Session fields plus name, an int id and a long number, posted to stringIdNumberPath.
	 */
	public static RequestParams submitStringIdNumber(String name, int id, long number)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), name);
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), number);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.stringIdNumberPath, jsonObject.toString());
		
	}
	/**
	 * No session guard; text and number only, posted to textNumberPath.
	 */
	public static RequestParams submitTextNumber(String text, int number)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), number);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textNumberPath, jsonObject.toString());
		
	}
	
	public static RequestParams submitPagePair(String recordName, String content, int category)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			// MyApplication.currentUser and its gender must be non-null here; intValue() unboxes
			// the gender, and a null would throw a NullPointerException out of the method.
			jsonObject.put(StringHelper.lookup(""), MyApplication.currentUser.getGender()
					.intValue());
			jsonObject.put(StringHelper.lookup(""), recordName);
			jsonObject.put(StringHelper.lookup(""), content);
			jsonObject.put(StringHelper.lookup(""), category);
			// Constant 1 here; submitTextIdNumber posts to the same pagePairPath with 2.
			jsonObject.put(StringHelper.lookup(""), 1);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.pagePairPath, jsonObject.toString());
		
	}
	
	/**
	 * Shares pagePairPath with submitPagePair but sends no gender, and sends the constant 2
	 * between id and category.
	 */
	public static RequestParams submitTextIdNumber(String name, Long id, int category)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), name);
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""), 2);
			jsonObject.put(StringHelper.lookup(""), category);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.pagePairPath, jsonObject.toString());
		
	}
	
	public static RequestParams submitTextOptional(String text, int maritalId, String checkedRegions)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			// Same substitution as submitNullableText: a text equal to the looked-up comparison
			// string is replaced by a looked-up value.
			if (TextUtils.equals(text, StringHelper.lookup("")))
			{
				jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
			}
			else
			{
				jsonObject.put(StringHelper.lookup(""), text);
			}
			
			// A maritalId of -1 means "not chosen" and is left out; any other value, 0 included,
			// is sent.
			if (maritalId != -1)
			{
				jsonObject.put(StringHelper.lookup(""), maritalId);
			}
			// checkedRegions is sent only when it is neither null nor "".
			if (!TextUtils.isEmpty(checkedRegions))
			{
				jsonObject.put(StringHelper.lookup(""), checkedRegions);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.textOptionalPath, jsonObject.toString());
		
	}
	
	/**
	 * No session guard. The id goes with 1 when MyApplication.isVip() is true and 0 otherwise.
	 */
	public static RequestParams submitIdWithStatusFlag(long id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), id);
			jsonObject.put(StringHelper.lookup(""),
					MyApplication.isVip() ? 1 : 0);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idWithStatusFlagPath, jsonObject.toString());
		
	}
	public static RequestParams submitIdToggle(long id, boolean flag)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
			
			// The boolean is encoded as 1 for true and 2 for false, not 0/1.
			if (flag)
			{
				jsonObject.put(StringHelper.lookup(""), 1);
			}
			else
			{
				jsonObject.put(StringHelper.lookup(""), 2);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idTogglePath, jsonObject.toString());
		
	}

	/**
	 * Session fields plus userId, posted to idFlagPath.
	 */
	public static RequestParams submitIdFlag(long userId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idFlagPath, jsonObject.toString());
	}
	
	/**
	 * Session fields plus one int, posted to intParamPath.
	 */
	public static RequestParams submitIntParam(int id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.intParamPath, jsonObject.toString());
		
	}
	
	public static RequestParams submitIntegerWithFlag(Integer phone, int VipAdvanceTime)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			// The promotion code and phone travel only together: both are sent only when the code
			// is non-empty and phone is non-null.
			if (!TextUtils.isEmpty(MyApplication.promotionCode) && null != phone)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.promotionCode);
				jsonObject.put(StringHelper.lookup(""), phone);
			}
			
			// A 1 marker is added only when a current user exists and its vip type equals 1.
			if (MyApplication.currentUser != null && MyApplication.currentUser.getVipType() == 1)
				jsonObject.put(StringHelper.lookup(""), 1);

			// Only exactly 1 adds the marker; any other VipAdvanceTime value leaves it out.
			if (VipAdvanceTime == 1)
			{
				jsonObject.put(StringHelper.lookup(""), 1);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.integerWithFlagPath, jsonObject.toString());
		
	}
	
	/**
	 * All four values are primitives and always sent. The coordinates are the caller's, not
	 * MyApplication's.
	 */
	public static RequestParams submitLocationRecord(int userlogcount, long elapsedTime,
			double sLongitude, double sLatitude)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), userlogcount);
			jsonObject.put(StringHelper.lookup(""), elapsedTime);
			jsonObject.put(StringHelper.lookup(""), sLongitude);
			jsonObject.put(StringHelper.lookup(""), sLatitude);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.locationRecordPath, jsonObject.toString());
		
	}
	/**
	 * Session fields plus the text and code, posted to textAndNumberPath.
	 */
	public static RequestParams submitTextAndNumber(String check_msg_status_text, int code)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), check_msg_status_text);
			jsonObject.put(StringHelper.lookup(""), code);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.textAndNumberPath, jsonObject.toString());
	}

	/**
	 * Constant 2 is sent ahead of str.
	 */
	public static RequestParams submitTextType(String str)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), 2);
			jsonObject.put(StringHelper.lookup(""), str);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textTypePath, jsonObject.toString());
		
	}

	
	/**
	 * Sends the constant 2 and a looked-up constant before type, phone and content. It posts to
	 * threeTextsPath, the same path as submitThreeTexts.
	 */
	public static RequestParams submitTypedText(String type, String phone, String content)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), 2);
			jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
			jsonObject.put(StringHelper.lookup(""), type);
			jsonObject.put(StringHelper.lookup(""), phone);
			jsonObject.put(StringHelper.lookup(""), content);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.threeTextsPath, jsonObject.toString());
		
	}
	
	/**
	 * Session fields plus text, posted to textQueryPath.
	 */
	public static RequestParams submitTextQuery(String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textQueryPath, jsonObject.toString());
		
	}
	
	/**
	 * No session guard; just the text, posted to textSinglePath.
	 */
	public static RequestParams submitTextSingle(String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textSinglePath, jsonObject.toString());
		
	}
	
	/**
	 * Session fields plus text and phone, posted to textPairQueryPath.
	 */
	public static RequestParams submitTextPairQuery(String text, String phone)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), text);
			jsonObject.put(StringHelper.lookup(""), phone);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textPairQueryPath, jsonObject.toString());
		
	}
	
	/**
	 * Session fields plus name, posted to textSearchPath.
	 */
	public static RequestParams submitTextSearch(String name)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), name);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.textSearchPath, jsonObject.toString());
		
	}
	/**
	 * The caller's province and city are used here rather than MyApplication's, with the school
	 * number and the boolean flag.
	 */
	public static RequestParams submitMultiField(int school, String province, String city,
			String name, boolean flag)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), school);
			jsonObject.put(StringHelper.lookup(""), province);
			jsonObject.put(StringHelper.lookup(""), city);
			jsonObject.put(StringHelper.lookup(""), name);
			jsonObject.put(StringHelper.lookup(""), flag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.multiFieldPath, jsonObject.toString());
	}
	/**
	 * Session fields plus text, posted to textLookupPath.
	 */
	public static RequestParams submitTextLookup(String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.textLookupPath, jsonObject.toString());
	}

	/**
	 * Session fields plus text, posted to textDetailPath.
	 */
	public static RequestParams submitTextDetail(String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.textDetailPath, jsonObject.toString());
		
	}

	public static RequestParams submitGoodsList(Vector<Goods> goodsList)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			JSONArray jsonArray = new JSONArray();
			
			// goodsList must be non-null. Each entry becomes a one-field object holding its goods
			// id, in Vector order; an empty Vector sends an empty array.
			for (Goods goods : goodsList)
			{
				JSONObject good = new JSONObject();
				good.put(StringHelper.lookup(""), goods.getGoodsId());
				jsonArray.put(good);
			}
			
			jsonObject.put(StringHelper.lookup(""), jsonArray);
			
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.goodsListPath, jsonObject.toString());
		
	}
	/**
	 * Session fields plus param, posted to textRecordPath.
	 */
	public static RequestParams submitTextRecord(String param)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), param);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buildRequest(AppConstants.textRecordPath, jsonObject.toString());
	}
	/**
	 * A primitive recordId and two ints, all always present, posted to idPairsPath.
	 */
	public static RequestParams submitIdPairs(long recordId, int pageOne, int pageTwo)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			
			jsonObject.put(StringHelper.lookup(""), recordId);
			jsonObject.put(StringHelper.lookup(""), pageOne);
			jsonObject.put(StringHelper.lookup(""), pageTwo);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.idPairsPath, jsonObject.toString());
	}

	public static RequestParams submitConditionalOrder(int action, int state, long id, int payment, int aliPaySdkNo)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), action);
			
			// state is sent only when action is 2.
			if(action==2)
				jsonObject.put(StringHelper.lookup(""), state);
			
			jsonObject.put(StringHelper.lookup(""), id);
			
			// payment is added only for action 2 with state 4.
			if(action==2&&state==4)
				jsonObject.put(StringHelper.lookup(""), payment);
			
			// aliPaySdkNo is added for action 2 with state 1 or 4. For example action 2, state 1
			// sends action, state, id and aliPaySdkNo, while action 1 sends only action and id.
			if(action==2&&(state==1||state==4))
				jsonObject.put(StringHelper.lookup(""), aliPaySdkNo);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.conditionalOrderPath, jsonObject.toString());
		
	}

	/**
	 * The current city from MyApplication is sent along with the age.
	 */
	public static RequestParams submitIntInfo(int age)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), MyApplication.getCity());
			
			jsonObject.put(StringHelper.lookup(""), age);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.intInfoPath, jsonObject.toString());
		
	}

	/**
	 * Session fields plus userId, code and category, posted to idTextNumberPath.
	 */
	public static RequestParams submitIdTextNumber(long userId, String code, int category)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), userId);
			jsonObject.put(StringHelper.lookup(""), code);
			jsonObject.put(StringHelper.lookup(""), category);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.idTextNumberPath, jsonObject.toString());
		
	}

	/**
	 * Boxed optionId and questionId are dropped when null, and so is a null conversationId.
	 */
	public static RequestParams submitAnswer(String conversationId, Long optionId, Integer questionId)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), conversationId);
			jsonObject.put(StringHelper.lookup(""), optionId);
			jsonObject.put(StringHelper.lookup(""), questionId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.answerPath, jsonObject.toString());
	}

	/**
	 * Session fields plus text, posted to textActionPath.
	 */
	public static RequestParams submitTextAction(String text)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			jsonObject.put(StringHelper.lookup(""), text);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return buildRequest(AppConstants.textActionPath, jsonObject.toString());
		
	}
	/**
	 * Both ids are ints here, not longs, and both are always sent, posted to pairNumbersPath.
	 */
	public static RequestParams submitPairNumbers(int recordId, int record2Id)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			if (MyApplication.getCurrentUserId() != null)
			{
				jsonObject.put(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				jsonObject.put(StringHelper.lookup(""), MyApplication.getToken());
			}
			
			jsonObject.put(StringHelper.lookup(""), recordId);
			jsonObject.put(StringHelper.lookup(""), record2Id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return buildRequest(AppConstants.pairNumbersPath, jsonObject.toString());
		
	}

	
	
}
