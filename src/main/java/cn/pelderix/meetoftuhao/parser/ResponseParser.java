/*
 * Converts JSON responses from the app's server into bean objects: users, appointments, dynamics,
 * goods, themes, VIP data and paged lists. Each response shape has its own static method. Every
 * field name comes from a StringHelper call (tag, decode or lookup) at runtime instead of being
 * written inline. Values are read with org.json's opt accessors, so a missing field becomes 0,
 * false, an empty string or NaN unless the code checks isNull first and supplies its own default.
 * Paged parsers fill a PageList and, when the response's more-pages flag is set, store either a
 * cursor or the server's page number plus one. parseUpdateInfo also writes SharedPrefs, and
 * applyUserConfig changes the shared MyApplication user and config and then saves them; the other
 * methods only build and return new objects.
 */
package cn.pelderix.meetoftuhao.parser;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentExtra;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateItem;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Comment;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;
import io.rong.imlib.model.UserInfo;
import java.util.LinkedList;
import static cn.meetoftuhao.StringHelper.lookup;

/**
 * Holds only static methods and no fields of its own, so each parser can be called on its own from
 * any thread. The only shared state it touches is SharedPrefs, MyApplication and EventTracker.
 */
public class ResponseParser {

	/**
	 * Returns the string under the key, or null when the key is absent or holds JSON null, so
	 * callers get null rather than optString's fallback text. Setters that receive it must accept
	 * null. Because isNull is checked before getString, the JSONException branch is only a guard,
	 * and any exception caught there also yields null.
	 */
	private static String getStringOrNull(JSONObject jsonObj, String key){
		try {
			if(!jsonObj.isNull(key)){
				return jsonObj.getString(key);
			}
		} catch (JSONException e) {
		}
		return null;
	}


	/**
	 * Builds a detailed User from a nested user object and a goods array that sits beside it at
	 * the top level. When the nested object is missing it returns null, not an empty User, so
	 * callers must test the result before using it.
	 */
	public static User parseUser2(JSONObject response) {
		User user = null;
		if(!response.isNull(StringHelper.tag(""))){
			JSONObject jsonObject3 = response.optJSONObject(StringHelper.tag(""));
			user = new User();
			user.setUserId(jsonObject3.optLong(StringHelper.tag("")));
			// The signature goes through getStringOrNull, so a missing signature is stored as null
			// instead of an empty string. The tag and remark a few lines below are handled the
			// same way.
			user.setSignature(getStringOrNull(jsonObject3,StringHelper.tag("")));
			if(!jsonObject3.isNull(StringHelper.tag(""))){
				// Status is set only when the field is present, so a missing status keeps the
				// User's own default instead of being forced to 0.
				user.setStatus(jsonObject3.optInt(StringHelper.tag("")));
			}
			// Logs one raw field before it is stored. When that field is missing, getStringOrNull
			// returns null and string concatenation appends the text "null" to the log message.
			Logger.log(StringHelper.tag(""), StringHelper.tag("")+getStringOrNull(jsonObject3,StringHelper.tag("")));
			user.setTag(getStringOrNull(jsonObject3,StringHelper.tag("")));
			user.setRemark(getStringOrNull(jsonObject3,StringHelper.tag("")));
			
			// Wealth takes the parsed number only when the field is present and readable as a
			// double. optDouble returns NaN for a value it cannot coerce, so a non-numeric string
			// also falls through to the default, which Double.valueOf parses from a looked-up
			// string.
			if(!jsonObject3.isNull(StringHelper.tag(""))&&!Double.isNaN(jsonObject3.optDouble(StringHelper.tag("")))){
				user.setWealth(jsonObject3.optDouble(StringHelper.tag("")));
			}else{
				user.setWealth(Double.valueOf(StringHelper.tag("")));
			}
			// Charm uses the same present-and-not-NaN test as wealth, with its own looked-up
			// default string parsed by Double.valueOf when the value is missing or non-numeric.
			if(!jsonObject3.isNull(StringHelper.tag(""))&&!Double.isNaN(jsonObject3.optDouble(StringHelper.tag("")))){
				user.setCharm(jsonObject3.optDouble(StringHelper.tag("")));
			}else{
				user.setCharm(Double.valueOf(StringHelper.tag("")));
			}
			
			user.setRealName(jsonObject3.optString(StringHelper.tag("")));
			user.setIdCard(jsonObject3.optString(StringHelper.tag("")));

			user.setGender(jsonObject3.optInt(StringHelper.tag("")));
			user.setDegree(jsonObject3.optInt(StringHelper.tag("")));
			// Marital status is 0 when its field is absent or JSON null, and otherwise comes from
			// optInt.
			if(!jsonObject3.isNull(StringHelper.tag(""))){
				user.setMarital(jsonObject3.optInt(StringHelper.tag("")));
			}else{
				user.setMarital(0);
			}
			// optInt gives 0 both for a missing field and for an explicit 0, and either case
			// stores constellation 1. A stored constellation from this method is therefore never
			// 0; for example, a response without the field yields 1.
			if(jsonObject3.optInt(StringHelper.tag(""))==0){
				user.setConstellation(1);
			}else{
				user.setConstellation(jsonObject3.optInt(StringHelper.tag("")));
			}
			user.setFansCount(jsonObject3.optInt(StringHelper.tag("")));
			user.setFollowCount(jsonObject3.optInt(StringHelper.tag("")));
			user.setIncome(jsonObject3.optInt(StringHelper.tag("")));

			// Latitude and longitude are written only when present, so an absent coordinate keeps
			// the User's default instead of receiving the NaN that optDouble would return.
			if(!jsonObject3.isNull(StringHelper.tag(""))){
				user.setLatitude(jsonObject3.optDouble(StringHelper.tag("")));
			}
			if(!jsonObject3.isNull(StringHelper.tag(""))){
				user.setLongitude(jsonObject3.optDouble(StringHelper.tag("")));
			}
			user.setDistrict(jsonObject3.optString(StringHelper.tag("")));
			user.setProvince(jsonObject3.optString(StringHelper.tag("")));
			user.setAddress(jsonObject3.optString(StringHelper.tag("")));

			user.setWechat(jsonObject3.optString(StringHelper.tag("")));
			user.setQq(jsonObject3.optString(StringHelper.tag("")));
			user.setMatchCount(jsonObject3.optInt(StringHelper.tag("")));

			user.setCreateTime(jsonObject3.optLong(StringHelper.tag("")));
			user.setUpdateTime(jsonObject3.optLong(StringHelper.tag("")));
			user.setLastActive(jsonObject3.optLong(StringHelper.tag("")));
			user.setDeleteTime(jsonObject3.optLong(StringHelper.tag("")));
			user.setVipExpireTime(jsonObject3.optLong(StringHelper.tag("")));
			user.setMarital(jsonObject3.optInt(StringHelper.tag("")));
			user.setRankValue(jsonObject3.optInt(StringHelper.tag("")));
			user.setBio(jsonObject3.optString(StringHelper.tag("")));
			//商品数据
			JSONArray jsonArray2 = response.optJSONArray(StringHelper.tag(""));

			// The map is keyed by Goods.getKey(). If two array entries produce the same key, the
			// later put replaces the earlier one, so the map can hold fewer entries than the
			// array. A missing or empty array still yields an empty, non-null map.
			ConcurrentHashMap<Integer, Goods> commodityMap = new ConcurrentHashMap<>();
			if(jsonArray2!=null&&jsonArray2.length()>0){
				for(int j=0;j<jsonArray2.length();j++){
					JSONObject jsonObject4 = jsonArray2.optJSONObject(j);
					Goods commodity = new Goods();
					commodity.setId(jsonObject4.optLong(StringHelper.tag("")));
					commodity.setName(jsonObject4.optString(StringHelper.tag("")));
					commodity.setImage(jsonObject4.optString(StringHelper.tag("")));
					commodity.setType(jsonObject4.optInt(StringHelper.tag("")));
					commodity.setCount(jsonObject4.optInt(StringHelper.tag("")));
					commodity.setStock(jsonObject4.optInt(StringHelper.tag("")));
					commodity.setSales(jsonObject4.optInt(StringHelper.tag("")));
					commodity.setStatus(jsonObject4.optInt(StringHelper.tag("")));
					commodity.setLevel(jsonObject4.optInt(StringHelper.tag("")));
					// A null or absent price falls back to a double parsed from a looked-up
					// string; otherwise optDouble reads the value, which is NaN for a non-numeric
					// string.
					if(jsonObject4.isNull(StringHelper.tag(""))){
						commodity.setPrice(Double.valueOf(StringHelper.tag("")));
					}else{
						commodity.setPrice(jsonObject4.optDouble(StringHelper.tag("")));
					}
					commodityMap.put(commodity.getKey(), commodity);
				}
			}
			// The goods map is attached even when empty, so the User built here always has a
			// non-null goods map.
			user.setGoods(commodityMap);;

		}

		return user;
	}

	/**
	 * Parses a list of appointment messages, each carrying a creator User, into a CityDate. When
	 * the list key is null or absent, the CityDate comes back with no message list set and no
	 * paging state.
	 */
	public static CityDate parseCityDate(JSONObject response) {
		CityDate cityDate = new CityDate();

		List<AppointmentMessage> appointmentMessages = new ArrayList<>();
		if(!response.isNull(StringHelper.tag(""))){
			JSONArray jsonArray =  response.optJSONArray(StringHelper.tag(""));
			// The array from optJSONArray is used directly; the isNull check above is what keeps a
			// missing list from reaching this loop.
			for(int i=0;i< jsonArray.length();i++) {
				JSONObject jsonObject =  jsonArray.optJSONObject(i);
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				User user = new User();
				appointmentMessage.setSortIndex(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setCity(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setMaxAge(jsonObject.optInt(StringHelper.tag("")));
				// A null price uses a looked-up default parsed by Double.valueOf; a present price
				// is read with optDouble.
				if(jsonObject.isNull(StringHelper.tag(""))){
					appointmentMessage.setPrice(Double.valueOf(StringHelper.tag("")));
				}else{
					appointmentMessage.setPrice(jsonObject.optDouble(StringHelper.tag("")));
				}
				appointmentMessage.setAddress(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setTitle(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setDuration(jsonObject.optLong(StringHelper.tag("")));
				appointmentMessage.setUpdateTime(jsonObject.optLong(StringHelper.tag("")));
				appointmentMessage.setDescription(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setDateTime(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setViewCount(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setEndHour(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setType(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setMinAge(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setStartHour(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setEndTime(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setStatus(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setJoinCount(jsonObject.optInt(StringHelper.tag("")));
				// Balance is read without a presence check, so a missing balance is stored as the
				// NaN that optDouble returns.
				appointmentMessage.setBalance(jsonObject.optDouble(StringHelper.tag("")));
				// The note is set only when present, so a missing note keeps AppointmentMessage's
				// default rather than the empty string optString would give.
				if(!jsonObject.isNull(StringHelper.tag(""))){
					appointmentMessage.setNote(jsonObject.optString(StringHelper.tag("")));
				}
				appointmentMessage.setMaxCount(jsonObject.optInt(StringHelper.tag("")));
				// Most creator fields come from this nested object. The rating just below is read
				// from the appointment element itself, using the same null-or-default pattern as
				// the price.
				JSONObject objectUser = jsonObject.optJSONObject(StringHelper.tag(""));

				if(jsonObject.isNull(StringHelper.tag(""))){
					user.setRating(Double.valueOf(StringHelper.tag("")));
				}else{
					user.setRating(jsonObject.optDouble(StringHelper.tag("")));
				}
				user.setTag(objectUser.optString(StringHelper.tag("")));
				user.setRemark(objectUser.optString(StringHelper.tag("")));
				user.setSignature(objectUser.optString(StringHelper.tag("")));
				user.setUserId(objectUser.optLong(StringHelper.tag("")));

				user.setMatchCount(objectUser.optInt(StringHelper.tag("")));
				user.setStatus(objectUser.optInt(StringHelper.tag("")));
				user.setIncome(objectUser.optInt(StringHelper.tag("")));
				user.setMarital(objectUser.optInt(StringHelper.tag("")));
				user.setConstellation(objectUser.optInt(StringHelper.tag("")));
				user.setDegree(objectUser.optInt(StringHelper.tag("")));
				appointmentMessage.setCreator(user);
				appointmentMessages.add(appointmentMessage);
			}
			cityDate.setMessages(appointmentMessages);
			// The next page is the server's current page number plus one, so page 2 in the
			// response gives page 3. When the flag is false or absent, page and hasMore keep
			// CityDate's defaults.
			if(response.optBoolean(StringHelper.tag(""),false)){
				cityDate.setPage(response.optInt(StringHelper.tag(""))+1);
				cityDate.setHasMore(true);
			}
		}
		return cityDate;
	}

	/**
	 * Reads the same appointment-and-creator structure as parseCityDate, but returns a
	 * Vector-backed PageList instead of a CityDate. The items are attached only when the list key
	 * is present.
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage2(JSONObject jsonObject) {
		PageList<AppointmentMessage> messagePageList = new PageList<>();
		Vector<AppointmentMessage> appointmentMessages = new Vector<>();
		if(!jsonObject.isNull(StringHelper.tag(""))){
			JSONArray jsonArray =  jsonObject.optJSONArray(StringHelper.tag(""));
			for(int i=0;i< jsonArray.length();i++) {
				JSONObject jsonObject2 =  jsonArray.optJSONObject(i);
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				User user = new User();
				appointmentMessage.setSortIndex(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setCity(jsonObject2.optString(StringHelper.tag("")));
				appointmentMessage.setMaxAge(jsonObject2.optInt(StringHelper.tag("")));
				// A missing price uses the default parsed from a looked-up string, so every
				// AppointmentMessage from this method gets an explicit price.
				if(jsonObject2.isNull(StringHelper.tag(""))){
					appointmentMessage.setPrice(Double.valueOf(StringHelper.tag("")));
				}else{
					appointmentMessage.setPrice(jsonObject2.optDouble(StringHelper.tag("")));
				}
				appointmentMessage.setAddress(jsonObject2.optString(StringHelper.tag("")));
				appointmentMessage.setTitle(jsonObject2.optString(StringHelper.tag("")));
				appointmentMessage.setUpdateTime(jsonObject2.optLong(StringHelper.tag("")));
				appointmentMessage.setDescription(jsonObject2.optString(StringHelper.tag("")));
				appointmentMessage.setDateTime(jsonObject2.optString(StringHelper.tag("")));
				appointmentMessage.setViewCount(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setEndHour(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setType(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setMinAge(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setStartHour(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setEndTime(jsonObject2.optString(StringHelper.tag("")));
				appointmentMessage.setMaxCount(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setViewCount(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setDuration(jsonObject2.optLong(StringHelper.tag("")));
				appointmentMessage.setStatus(jsonObject2.optInt(StringHelper.tag("")));
				appointmentMessage.setJoinCount(jsonObject2.optInt(StringHelper.tag("")));
				// The note keeps the message's default when absent; the other string fields take
				// optString's empty-string fallback.
				if(!jsonObject2.isNull(StringHelper.tag(""))){
					appointmentMessage.setNote(jsonObject2.optString(StringHelper.tag("")));
				}
				// The nested creator object supplies tag, remark, signature, id and the integer
				// fields, while the rating is read from the appointment element itself.
				JSONObject jsonObject1 = jsonObject2.optJSONObject(StringHelper.tag(""));

				if(jsonObject2.isNull(StringHelper.tag(""))){
					user.setRating(Double.valueOf(StringHelper.tag("")));
				}else{
					user.setRating(jsonObject2.optDouble(StringHelper.tag("")));
				}
				user.setTag(jsonObject1.optString(StringHelper.tag("")));
				user.setRemark(jsonObject1.optString(StringHelper.tag("")));
				user.setSignature(jsonObject1.optString(StringHelper.tag("")));
				user.setUserId(jsonObject1.optLong(StringHelper.tag("")));
				user.setMatchCount(jsonObject1.optInt(StringHelper.tag("")));
				user.setStatus(jsonObject1.optInt(StringHelper.tag("")));
				user.setIncome(jsonObject1.optInt(StringHelper.tag("")));
				user.setMarital(jsonObject1.optInt(StringHelper.tag("")));
				user.setConstellation(jsonObject1.optInt(StringHelper.tag("")));
				user.setDegree(jsonObject1.optInt(StringHelper.tag("")));
				appointmentMessage.setCreator(user);
				appointmentMessages.add(appointmentMessage);
			}
			messagePageList.setItems(appointmentMessages);
			// The next page is set only when the response reports more pages; for example, page 5
			// gives 6, and no flag leaves both page and hasMore unset.
			if(jsonObject.optBoolean(StringHelper.tag(""),false)){
				messagePageList.setPage(jsonObject.optInt(StringHelper.tag(""))+1);
				messagePageList.setHasMore(true);
			}
		}
		return messagePageList;
	}

	/**
	 * Parses a two-level list in which each push entry carries a time and an array of date themes.
	 * Missing push or theme arrays yield empty lists, so each returned push always has a non-null
	 * theme list.
	 */
	public static List<DateThemePush> parseDateThemePushes(JSONObject jsonObject) {
		List<DateThemePush> pushList = new ArrayList<>();
		if(!jsonObject.isNull(StringHelper.tag(""))){
			JSONArray pushArray = jsonObject.optJSONArray(StringHelper.tag(""));
			if(pushArray!=null){
				for(int i=0;i<pushArray.length();i++){
					DateThemePush datePush = new DateThemePush();
					JSONObject pushObject = pushArray.optJSONObject(i);
					datePush.setPushTime(pushObject.optLong(StringHelper.tag("")));
					List<DateTheme> dateThemes = new ArrayList<>();
					JSONArray themeArray = pushObject.optJSONArray(StringHelper.tag(""));
					// A push entry without a theme array still gets added, with an empty theme
					// list instead of null.
					if(themeArray!=null){
						for(int t=0;t<themeArray.length();t++){
							DateTheme dateTheme = new DateTheme();
							JSONObject themeObject = themeArray.optJSONObject(t);
							dateTheme.setId(themeObject.optLong(StringHelper.tag("")));
							dateTheme.setTitle(themeObject.optString(StringHelper.tag("")));
							dateTheme.setSubtitle(themeObject.optString(StringHelper.tag("")));
							dateTheme.setSort(themeObject.optInt(StringHelper.tag("")));
							dateTheme.setEnabled(themeObject.optBoolean(StringHelper.tag("")));
							dateTheme.setIcon(themeObject.optString(StringHelper.tag("")));
							dateThemes.add(dateTheme);
						}
					}
					datePush.setThemes(dateThemes);
					pushList.add(datePush);
				}
			}
		}
		return pushList;
	}

	/**
	 * Each array element fills two objects: an AppointmentMessage with time, city and count
	 * fields, and the AppointmentExtra wrapping it, which takes rank and count from the same
	 * element.
	 */
	public static PageList<AppointmentExtra> parseAppointmentItemPage(JSONObject jsonObject) {
		PageList<AppointmentExtra> pageList = new PageList<>();
		Vector<AppointmentExtra> appointmentExtras = new Vector<>();
		if(!jsonObject.isNull(StringHelper.tag(""))){
			JSONArray dataArray = jsonObject.optJSONArray(StringHelper.tag(""));
			if(dataArray != null){
				for(int i=0;i< dataArray.length();i++){
					AppointmentExtra appointmentExtra = new AppointmentExtra();
					AppointmentMessage appointmentMessage = new AppointmentMessage();
					JSONObject appointmentObject = dataArray.optJSONObject(i);
					appointmentMessage.setUpdateTime(appointmentObject.optLong(StringHelper.tag("")));
					appointmentMessage.setEndTime(appointmentObject.optString(StringHelper.tag("")));
					appointmentMessage.setCity(appointmentObject.optString(StringHelper.tag("")));
					appointmentMessage.setDateTime(appointmentObject.optString(StringHelper.tag("")));
					appointmentMessage.setRemainCount(appointmentObject.optInt(StringHelper.tag("")));
					appointmentMessage.setViewCount(appointmentObject.optInt(StringHelper.tag("")));
					appointmentMessage.setDuration(appointmentObject.optLong(StringHelper.tag("")));
					appointmentMessage.setSortIndex(appointmentObject.optInt(StringHelper.tag("")));
					appointmentExtra.setAppointment(appointmentMessage);
					appointmentExtra.setRank(appointmentObject.optInt(StringHelper.tag("")));
					appointmentExtra.setCount(appointmentObject.optInt(StringHelper.tag("")));
					appointmentExtras.add(appointmentExtra);
				}
			}
			// The cursor is the numeric field turned into a decimal string, for example 120
			// becomes "120", and a missing field becomes "0". Both cursor and hasMore are set only
			// when the more-pages flag is true.
			if(jsonObject.optBoolean(StringHelper.tag(""),false)){
				pageList.setCursor(""+jsonObject.optLong(StringHelper.tag("")));
				pageList.setHasMore(true);
			}
			// The items are attached only inside the presence check, so a response without the
			// data key returns a PageList with no item list set.
			pageList.setItems(appointmentExtras);
		}
		return pageList;
	}

	/**
	 * Builds DateItems, each wrapping an AppointmentMessage with time, remaining-count and city
	 * fields. The item also carries its own name, cover, position and status.
	 */
	public static PageList<DateItem> parseDateItemPage(JSONObject jsonObject) {
		PageList<DateItem> pageList = new PageList<>();
		Vector<DateItem> dateItems = new Vector<>();
		if(!jsonObject.isNull(StringHelper.tag(""))){
			JSONArray dataArray = jsonObject.optJSONArray(StringHelper.tag(""));
			if(dataArray != null){
				for(int i=0;i< dataArray.length();i++){
					DateItem dateItem = new DateItem();
					AppointmentMessage appointmentMessage = new AppointmentMessage();
					JSONObject dateJson = dataArray.optJSONObject(i);
					appointmentMessage.setUpdateTime(dateJson.optLong(StringHelper.tag("")));
					appointmentMessage.setEndTime(dateJson.optString(StringHelper.tag("")));
					appointmentMessage.setRemainCount(dateJson.optInt(StringHelper.tag("")));
					appointmentMessage.setCity(dateJson.optString(StringHelper.tag("")));
					appointmentMessage.setDateTime(dateJson.optString(StringHelper.tag("")));
					appointmentMessage.setViewCount(dateJson.optInt(StringHelper.tag("")));
					appointmentMessage.setDuration(dateJson.optLong(StringHelper.tag("")));
					dateItem.setAppointment(appointmentMessage);
					dateItem.setName(dateJson.optString(StringHelper.tag("")));
					dateItem.setCover(dateJson.optString(StringHelper.tag("")));
					dateItem.setPosition(dateJson.optInt(StringHelper.tag("")));
					dateItem.setStatus(dateJson.optInt(StringHelper.tag("")));
					dateItems.add(dateItem);
				}
			}
			pageList.setItems(dateItems);
			// Paging follows the same rule as parseAppointmentItemPage: a stringified numeric
			// cursor, "0" when missing, stored only when more pages are reported.
			if(jsonObject.optBoolean(StringHelper.tag(""),false)){
				pageList.setCursor(""+jsonObject.optLong(StringHelper.tag("")));
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}


	/**
	 * Attaches the item Vector before anything else, so even a response without the list key
	 * yields an empty, non-null list. Users get identity, profile, VIP, age and rating fields.
	 */
	public static PageList<User> parseUserListWithStatus(JSONObject result){
        PageList<User> page = new PageList<User>();
        Vector<User> userList = new Vector<User>();
        page.setItems(userList);
        if(!result.isNull(StringHelper.decode(""))){
        	JSONArray userListArray = result.optJSONArray(StringHelper.decode(""));
            if(userListArray!=null){
        		for(int i=0; i<userListArray.length(); i++){
        		    JSONObject userJson = userListArray.optJSONObject(i);
        		    User user = new User();
        		    user.setUserId(userJson.optLong(StringHelper.decode("")));
	                user.setSignature(userJson.optString(StringHelper.decode("")));
	                user.setMatchCount(userJson.optInt(StringHelper.decode("")));
		            user.setStatus(userJson.optInt(StringHelper.decode("")));
		            user.setTag(userJson.optString(StringHelper.decode("")));
		            user.setRemark(userJson.optString(StringHelper.decode("")));
		            user.setMarital(userJson.optInt(StringHelper.decode("")));
		            user.setDegree(userJson.optInt(StringHelper.decode("")));
		            user.setConstellation(userJson.optInt(StringHelper.decode("")));
		            user.setHeight(userJson.optInt(StringHelper.decode("")));
		            user.setIdCard(userJson.optString(StringHelper.decode("")));
		            user.setRegisterTime(userJson.optLong(StringHelper.decode("")));
		            user.setVipLevel(userJson.optInt(StringHelper.decode("")));
		            user.setAge(userJson.optInt(StringHelper.decode("")));
		            // A null rating falls back to a looked-up default parsed by Double.valueOf; a
		            // present rating is read with optDouble.
		            if(userJson.isNull(StringHelper.decode(""))){
	        			user.setRating(Double.valueOf(StringHelper.decode("")));
	        		}else{
	                    user.setRating(userJson.optDouble(StringHelper.decode("")));
	        		}
		            
		            userList.add(user);
        		}
            }
            
            // Unlike the other pagers, the cursor and hasMore are set whenever the list key is
            // present, whatever the more-pages flag says. A missing cursor field becomes "0".
            page.setCursor("" + result.optLong(StringHelper.decode("")));
            page.setHasMore(result.optBoolean(StringHelper.decode("")));
            // Logs the more-pages flag as the text "true" or "false".
            Logger.log(StringHelper.decode(""), result.optBoolean(StringHelper.decode(""))+"");
        }
        
        return page;
    }
	/**
	 * Parses the same user list shape with fewer fields. Its cursor is kept as a raw string, so a
	 * non-numeric cursor passes through unchanged instead of becoming "0".
	 */
	public static PageList<User> parseUserPageWithNotice(JSONObject result){
        PageList<User> page = new PageList<User>();
        Vector<User> userList = new Vector<User>();
        page.setItems(userList);
        if(!result.isNull(StringHelper.decode(""))){
        	JSONArray userListArray = result.optJSONArray(StringHelper.decode(""));
            if(userListArray!=null){
        		for(int i=0; i<userListArray.length(); i++){
        		    JSONObject userJson = userListArray.optJSONObject(i);
        		    User user = new User();
        		    user.setUserId(userJson.optLong(StringHelper.decode("")));
	                user.setSignature(userJson.optString(StringHelper.decode("")));
	                user.setMatchCount(userJson.optInt(StringHelper.decode("")));
		            user.setStatus(userJson.optInt(StringHelper.decode("")));
		            user.setTag(userJson.optString(StringHelper.decode("")));
		            user.setMarital(userJson.optInt(StringHelper.decode("")));
		            user.setDegree(userJson.optInt(StringHelper.decode("")));
		            user.setConstellation(userJson.optInt(StringHelper.decode("")));
		            user.setHeight(userJson.optInt(StringHelper.decode("")));
		            user.setIdCard(userJson.optString(StringHelper.decode("")));

		            if(userJson.isNull(StringHelper.decode(""))){
	        			user.setRating(Double.valueOf(StringHelper.decode("")));
	        		}else{
	                    user.setRating(userJson.optDouble(StringHelper.decode("")));
	        		}
		            userList.add(user);
        		}
            }
            
            // the cursor is only taken when the response says more pages follow
            if(result.optBoolean(StringHelper.decode(""), false)){
            	// optString returns the cursor value as text, or an empty string when the field is
            	// missing.
            	page.setCursor(result.optString(StringHelper.decode("")));
                page.setHasMore(true);
            }
        }
        return page;
    }
	/**
	 * The lightest user-list parser: each element gives only id, signature, tag and marital
	 * status. Paging uses a stringified numeric cursor.
	 */
	public static PageList<User> parseSimpleUserPage(JSONObject result){
		PageList<User> page = new PageList<User>();
        Vector<User> userList = new Vector<User>();
        page.setItems(userList);
        if(!result.isNull(StringHelper.decode(""))){
        	JSONArray userListArray = result.optJSONArray(StringHelper.decode(""));
            if(userListArray!=null){
        		for(int i=0; i<userListArray.length(); i++){
        		    JSONObject userJson = userListArray.optJSONObject(i);
        		    User user = new User();
        		    user.setUserId(userJson.optLong(StringHelper.decode("")));
	                user.setSignature(userJson.optString(StringHelper.decode("")));
	                user.setTag(userJson.optString(StringHelper.decode("")));
		            user.setMarital(userJson.optInt(StringHelper.decode("")));
		            userList.add(user);
        		}
            }
            if(result.optBoolean(StringHelper.decode(""), false)){
            	page.setCursor("" + result.optLong(StringHelper.decode("")));
                page.setHasMore(true);
            }
            
        }
        return page;
    }
	

	/**
	 * Turns an array of two-string objects into Commodity name/value pairs in array order. The
	 * result is an empty Vector when the key is null or absent.
	 */
	public static Vector<Commodity> parseNameValuePairs(JSONObject jobj) {
		Vector<Commodity> commodityList = new Vector<Commodity>();
		if(!jobj.isNull(StringHelper.decode(""))){
			
			JSONArray randomListArray = jobj.optJSONArray(StringHelper.decode(""));
	    	for(int i=0; i<randomListArray.length(); i++){
	    		JSONObject randomItem = randomListArray.optJSONObject(i);
	    		Commodity comdity = new Commodity();
	    		
	    		comdity.setName(randomItem.optString(StringHelper.decode("")));
	    		comdity.setValue(randomItem.optString(StringHelper.decode("")));
	    		commodityList.add(comdity);
	    	}
	    }
		return commodityList;
	}
	

	/**
	 * Same shape as parseNameValuePairs, but stores each pair as a Brand title and value.
	 */
	public static Vector<Brand> parseTitleValuePairs(JSONObject jobj) {
		Vector<Brand> commodityList = new Vector<Brand>();
		if(!jobj.isNull(StringHelper.decode(""))){
			
			JSONArray randomListArray = jobj.optJSONArray(StringHelper.decode(""));
	    	for(int i=0; i<randomListArray.length(); i++){
	    		JSONObject randomItem = randomListArray.optJSONObject(i);
	    		Brand comdity = new Brand();
	    		
	    		comdity.setTitle(randomItem.optString(StringHelper.decode("")));
	    		comdity.setValue(randomItem.optString(StringHelper.decode("")));
	    		commodityList.add(comdity);
	    	}
	    }
		return commodityList;
	}
	
	/**
	 * Parses reply messages; returns null when the message list is absent.
	 */
	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject jobj) {
		// Builds the list eagerly and discards it for null when the key is absent, so an empty
		// list means the key held an empty array.
		ArrayList<ReplyMessage> replyMessagelist = new ArrayList<ReplyMessage>();
		if(jobj.isNull(StringHelper.decode(""))){
			replyMessagelist=null;
		}else{
			
			JSONArray messageListArray = jobj.optJSONArray(StringHelper.decode(""));
	    	for(int i=0; i<messageListArray.length(); i++){
	    		ReplyMessage replyMessage=new ReplyMessage();
	    		JSONObject messageItem = messageListArray.optJSONObject(i);
	    		// The sender user is built only when its nested object is present, so a
	    		// ReplyMessage can have no user attached.
	    		if(!messageItem.isNull(StringHelper.decode(""))){
	    			JSONObject userItem= messageItem.optJSONObject(StringHelper.decode(""));
	    			User  user=new User();
	    			user.setUserId(userItem.optLong(StringHelper.decode("")));
		    		user.setSignature(userItem.optString(StringHelper.decode("")));
		    		user.setStatus(userItem.optInt(StringHelper.decode("")));
		    		user.setMatchCount(userItem.optInt(StringHelper.decode("")));
		    		user.setTag(userItem.optString(StringHelper.decode("")));
		    		user.setMarital(userItem.optInt(StringHelper.decode("")));
		            user.setConstellation(userItem.optInt(StringHelper.decode("")));
			    	user.setDegree(userItem.optInt(StringHelper.decode("")));
			    	// Income is set only when present, keeping the User's default otherwise
			    	// instead of writing 0.
			    	if(!userItem.isNull(StringHelper.decode(""))){
			    		user.setIncome(userItem.optInt(StringHelper.decode("")));
			    	}
			    	user.setHeight(userItem.optInt(StringHelper.decode("")));
			    	replyMessage.setUser(user);
				}
	    		// The goods object is optional in the same way and is parsed from its own nested
	    		// object, which the code reuses the userItem variable name for.
	    		if(!messageItem.isNull(StringHelper.decode(""))){
	    			JSONObject userItem= messageItem.optJSONObject(StringHelper.decode(""));
	    			Goods goods = new Goods();
	    			goods.setId(userItem.optLong(StringHelper.decode("")));
	    			goods.setName(userItem.optString(StringHelper.decode("")));
		    		goods.setSales(userItem.optInt(StringHelper.decode("")));
		    		goods.setImage(userItem.optString(StringHelper.decode("")));
		    		goods.setStock(userItem.optInt(StringHelper.decode("")));
		    		// The goods type is mapped from a string field: one looked-up constant gives
		    		// 1, another gives 2, and any other value leaves the type at Goods' default.
		    		// TextUtils.equals treats two nulls as equal and is safe with a null argument.
		    		if(TextUtils.equals(userItem.optString(StringHelper.decode("")), StringHelper.decode(""))){
		    			goods.setType(1);
		    		}else if(TextUtils.equals(userItem.optString(StringHelper.decode("")), StringHelper.decode(""))){
		    			goods.setType(2);
		    		}
		    		goods.setPrice(userItem.optDouble(StringHelper.decode("")));
		    		replyMessage.setGoods(goods);
				}
	    		
	    		// The message's own fields are read after the optional user and goods, so every
	    		// element yields a ReplyMessage even when both nested objects are absent.
	    		replyMessage.setId(messageItem.optString(StringHelper.decode("")));
	    		replyMessage.setContent(messageItem.optString(StringHelper.decode("")));
	    		replyMessage.setType(messageItem.optInt(StringHelper.decode("")));
	    		replyMessage.setTime(messageItem.optString(StringHelper.decode("")));
	    		replyMessage.setStatus(messageItem.optInt(StringHelper.decode("")));
	    		replyMessage.setAvatar(messageItem.optString(StringHelper.decode("")));
	    		replyMessage.setLevel(messageItem.optInt(StringHelper.decode("")));
	    		replyMessage.setAmount(messageItem.optDouble(StringHelper.decode("")));
	    		replyMessage.setFlag(messageItem.optInt(StringHelper.decode("")));
	    		replyMessage.setExtra(messageItem.optString(StringHelper.decode("")));
	    		replyMessage.setCount(messageItem.optInt(StringHelper.decode("")));
	    		replyMessagelist.add(replyMessage);
	    	}
	    }
		return replyMessagelist;
	}
	
	/**
	 * Reads version, URL, description and the force-update flag into an UpdateInfo, and also has a
	 * storage side effect, described below.
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject jobj) {
		
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setVersion(jobj.optString(StringHelper.decode("")));
		updateInfo.setUrl(jobj.optString(StringHelper.decode("")));
		updateInfo.setDescription(jobj.optString(StringHelper.decode("")));
		updateInfo.setForceUpdate(jobj.optBoolean(StringHelper.decode("")));
		// When one extra field is present, its string value is written to SharedPrefs, so calling
		// this method changes persisted state as well as returning the bean.
		if(!jobj.isNull(StringHelper.decode(""))){
			SharedPrefs.saveString(StringHelper.decode(""), jobj.optString(StringHelper.decode("")));
		}
		
		return updateInfo;
	}

	// Turns JSON responses into appointment, comment and goods page objects.
	public static AppointmentMessage parseAppointment(JSONObject jobection)
	{
		AppointmentMessage appointmentMessage = new AppointmentMessage();
        User user = new User();
		// All parsing depends on this key. When it is absent, the method returns an
		// AppointmentMessage with only defaults, and the User created above is never attached to
		// it.
		if (!jobection.isNull(StringHelper.lookup(""))) {
			boolean is_can_use = jobection.optBoolean(StringHelper.lookup(""));
			appointmentMessage.setCanUse(is_can_use);
			// The detail fields live in a nested object, while the can-use flag, reply users and
			// both comment arrays are read from the top-level object.
			JSONObject data = jobection.optJSONObject(StringHelper.lookup(""));
			appointmentMessage.setAppointmentType(data.optInt(StringHelper.lookup("")));
			appointmentMessage.setTitle(data.optString(StringHelper.lookup("")));
			appointmentMessage.setStatus(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			// A null price becomes a double parsed from a looked-up string; otherwise optDouble
			// reads it.
			if(data.isNull(StringHelper.lookup(""))){
				appointmentMessage.setPrice(Double.valueOf(StringHelper.lookup("")));
			}else {
				appointmentMessage.setPrice(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
			}
	        appointmentMessage.setAddress(data.optString(StringHelper.lookup("")));
	        appointmentMessage.setContent(data.optString(StringHelper.lookup("")));
	        appointmentMessage.setCreateTime(data.optLong(StringHelper.lookup("")));
	        appointmentMessage.setAppointmentId(Long.valueOf(data.optLong(StringHelper.lookup(""))));
	        appointmentMessage.setPeopleCount(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
	        appointmentMessage.setDeadline(data.optString(StringHelper.lookup("")));
	        // Payment type is set only when present, so an absent value keeps the message's
	        // default.
	        if(!data.isNull(StringHelper.lookup("")))
	        appointmentMessage.setPaymentType(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
	        // Join state is forced to 0 when its field is absent, unlike payment type, which is
	        // left untouched.
	        if(!data.isNull(StringHelper.lookup("")))
	        appointmentMessage.setJoinState(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
	        else 
	        appointmentMessage.setJoinState(Integer.valueOf(0));	
	        appointmentMessage.setJoinCount(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
	        appointmentMessage.setCity(data.optString(StringHelper.lookup("")));
	        appointmentMessage.setCategory(data.optInt(StringHelper.lookup("")));
	        if(!data.isNull(StringHelper.lookup("")))
	        appointmentMessage.setLatitude(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
	        if(!data.isNull(StringHelper.lookup("")))
	        appointmentMessage.setLongitude(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
			appointmentMessage.setImageUrl(data.optString(StringHelper.lookup("")));
			appointmentMessage.setCommentCount(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			appointmentMessage.setStartTime(Long.valueOf(data.optLong(StringHelper.lookup(""))));
			// The end time is read as a number but stored as its decimal string; for example, 42
			// becomes "42", and a missing field becomes "0".
			appointmentMessage.setEndTime(String.valueOf(data.optLong(StringHelper.lookup(""))));
	        if(!data.isNull(StringHelper.lookup("")))
			appointmentMessage.setGiftId(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			appointmentMessage.setDistance(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
			// Gift name, price and number are all read only when the gift key is present. The
			// price goes through optLong before the cast to double, so a fractional price loses
			// its fraction; for example, 9.9 is stored as 9.0.
			if(!data.isNull(StringHelper.lookup(""))){
			appointmentMessage.setGiftName(data.optString(StringHelper.lookup("")));
			appointmentMessage.setGiftPrice((double) data.optLong(StringHelper.lookup("")));
			appointmentMessage.setGiftNumber(data.optLong(StringHelper.lookup("")));
			}
			appointmentMessage.setGender(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			if(!data.isNull(StringHelper.lookup("")))
			appointmentMessage.setAgeMin(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			if(!data.isNull(StringHelper.lookup("")))
			appointmentMessage.setAgeMax(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			appointmentMessage.setDescription(data.optString(StringHelper.lookup("")));
			appointmentMessage.setAreaName(data.optString(StringHelper.lookup("")));
			appointmentMessage.setShareUrl(data.optString(StringHelper.lookup("")));
			// The creator object is nested inside the detail object, and its fields fill the User
			// that is later attached with setUser.
			JSONObject user_data = data.optJSONObject(StringHelper.lookup(""));
			user.setUserId(Long.valueOf(user_data.optLong(StringHelper.lookup(""))));
			user.setNickname(user_data.optString(StringHelper.lookup("")));
	        user.setSex(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        // A missing VIP level becomes 1, not 0.
	        if(!user_data.isNull(StringHelper.lookup(""))){
	        user.setVipLevel(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
			}else{
			user.setVipLevel(Integer.valueOf(1));
			}
	        user.setAge(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setAvatar(user_data.optString(StringHelper.lookup("")));
	        // The creator's distance is taken from the detail object, not from the nested user
	        // object around it.
	        user.setDistance(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
	        user.setHeight(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setCreditLevel(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setCharmLevel(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setCity(user_data.optString(StringHelper.lookup("")));
	        user.setSignature(user_data.optString(StringHelper.lookup("")));
	        // Age was already set from optInt a few lines above. When this guarded field is
	        // present, its value replaces that earlier age.
	        if (!user_data.isNull(StringHelper.lookup("")))
	        user.setAge(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setIdentityState(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        appointmentMessage.setUser(user);
			ReplyData replyData = new ReplyData();
			List<User> users = new ArrayList<User>();
			
	        // Reply users are read only when their top-level array key is present. The ReplyData
	        // is attached in every case, with an empty user list when there are none.
	        if (!jobection.isNull(StringHelper.lookup(""))) {
	        	JSONArray data1 = jobection.optJSONArray(StringHelper.lookup(""));
	        	for(int i=0;i<data1.length();i++){
	   			 JSONObject json_item = data1.optJSONObject(i);
	   			 User user1 = new User();
	   			 user1.setUserId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
   				 user1.setNickname(json_item.optString(StringHelper.lookup("")));
	   			 user1.setSex(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
	   			 user1.setVipLevel(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
	   			 user1.setAvatar(json_item.optString(StringHelper.lookup("")));
	   			 if(!json_item.isNull(StringHelper.lookup("")))
	   			 user1.setPhotoUrl(json_item.optString(StringHelper.lookup("")));
	   			 // A null score falls back to a looked-up default parsed by Double.valueOf, so
	   			 // every reply user gets an explicit score.
	   			 if(json_item.isNull(StringHelper.lookup("")))
	   			 user1.setScore(Double.valueOf(StringHelper.lookup("")));
	   			 else 
	   			 user1.setScore(Double.valueOf(json_item.optDouble(StringHelper.lookup(""))));
	   			 user1.setCreditLevel(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
	   			 user1.setCharmLevel(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
	   			 if (!json_item.isNull(StringHelper.lookup("")))
	   			 user1.setAge(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
	   			 user1.setIdentityState(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
	   			 users.add(user1);
	        	}
	        }
	        replyData.setUsers(users);
			appointmentMessage.setReplyData(replyData);
			List<Comments> comments = new ArrayList<Comments>();
            // The first comment array becomes the message's comments. A missing array yields an
            // empty list, because optJSONArray returns null and the loop is skipped.
            JSONArray json_Array = jobection.optJSONArray(StringHelper.lookup(""));
            if ( json_Array != null){
             for(int i=0;i<json_Array.length();i++){
             JSONObject json_item = json_Array.optJSONObject(i);
             Comments comments_item = new Comments();
             User user1 = new User();
             comments_item.setCommentId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
             comments_item.setType(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
             comments_item.setContent(json_item.optString(StringHelper.lookup("")));
             comments_item.setCreateTime(json_item.optString(StringHelper.lookup("")));
             comments_item.setAppointmentId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
             comments_item.setReplyName(json_item.optString(StringHelper.lookup("")));
             comments_item.setStatus(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
             comments_item.setLikeCount(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
             // Each comment's author is flattened into the comment element, so id, avatar and
             // nickname are read from the same object as the comment text.
             user1.setUserId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
             user1.setAvatar(json_item.optString(StringHelper.lookup("")));
             user1.setNickname(json_item.optString(StringHelper.lookup("")));
             comments_item.setUser(user1);
             comments.add(comments_item);
             }
           }
           appointmentMessage.setComments(comments);
           
           // A second top-level array has the same comment shape and is stored as the message's
           // messages rather than its comments.
           List<Comments> list_items = new ArrayList<Comments>();
           JSONArray jsonList_Array = jobection.optJSONArray(StringHelper.lookup(""));
           if ( jsonList_Array != null){
           for(int i=0;i<jsonList_Array.length();i++){
           JSONObject json_item = jsonList_Array.optJSONObject(i);
           Comments comments_item = new Comments();
           User user1 = new User();
           comments_item.setCommentId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
           comments_item.setType(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
           comments_item.setContent(json_item.optString(StringHelper.lookup("")));
           comments_item.setCreateTime(json_item.optString(StringHelper.lookup("")));
           comments_item.setAppointmentId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
           comments_item.setReplyName(json_item.optString(StringHelper.lookup("")));
           comments_item.setStatus(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
           // Unlike the first comment list, the like count here is set only when present, leaving
           // the default otherwise.
           if(!json_item.isNull(StringHelper.lookup("")))
           comments_item.setLikeCount(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
           user1.setUserId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
           user1.setAvatar(json_item.optString(StringHelper.lookup("")));
           user1.setNickname(json_item.optString(StringHelper.lookup("")));
           comments_item.setUser(user1);
           list_items.add(comments_item);
           }
         }
         appointmentMessage.setMessages(list_items);
		}
	return appointmentMessage;
	}
	
	/**
	 * Reads only the can-use flag and one comment array from the top level. There is no presence
	 * check on the response itself, so an absent array simply yields an empty comments list.
	 */
	public static AppointmentMessage parseComments(JSONObject jobection)
	{
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		List<Comments> comments = new ArrayList<Comments>();
		boolean is_can_use = jobection.optBoolean(StringHelper.lookup(""));
		appointmentMessage.setCanUse(is_can_use);
		JSONArray json_Array = jobection.optJSONArray(StringHelper.lookup(""));
        if ( json_Array != null){
         for(int i=0;i<json_Array.length();i++){
         JSONObject json_item = json_Array.optJSONObject(i);
         Comments comments_item = new Comments();
         User user = new User();
         comments_item.setCommentId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
         comments_item.setContent(json_item.optString(StringHelper.lookup("")));
         comments_item.setCreateTime(json_item.optString(StringHelper.lookup("")));
         comments_item.setType(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
         comments_item.setStatus(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
         comments_item.setLikeCount(Integer.valueOf(json_item.optInt(StringHelper.lookup(""))));
         comments_item.setAppointmentId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
         comments_item.setReplyName(json_item.optString(StringHelper.lookup("")));
         user.setUserId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
         user.setAvatar(json_item.optString(StringHelper.lookup("")));
         user.setNickname(json_item.optString(StringHelper.lookup("")));
         comments_item.setUser(user);
         comments.add(comments_item);
       }
      }
      appointmentMessage.setComments(comments);
	return appointmentMessage;
	}
	
	/**
	 * Attaches the item Vector first, so every return path gives a non-null list.
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject response) {
		PageList<Goods> page = new PageList<>();
		Vector<Goods> gifts = new Vector<>();
		page.setList(gifts);
		if (!response.isNull(StringHelper.lookup(""))) {
			JSONArray array = response.optJSONArray(StringHelper.lookup(""));
			// A null or empty array returns at once, before the paging fields are read, so hasMore
			// and the page number stay at their defaults.
			if (array == null)
				return page;
			if (array.length() == 0)
				return page;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(jsonObject.optLong(StringHelper.lookup("")));
				goods.setType(jsonObject.optInt(StringHelper.lookup("")));
				goods.setName(jsonObject.optString(StringHelper.lookup("")));
				goods.setImageUrl(jsonObject.optString(StringHelper.lookup("")));
				// Both the price and the original price fall back to a looked-up default string
				// parsed as a double when null.
				if (jsonObject.isNull(StringHelper.lookup("")))
					goods.setPrice(Double.valueOf(StringHelper.lookup("")).doubleValue());
				else
					goods.setPrice(jsonObject.optDouble(StringHelper.lookup("")));
				if (jsonObject.isNull(StringHelper.lookup("")))
					goods.setOriginalPrice(Double.valueOf(StringHelper.lookup("")).doubleValue());
				else
					goods.setOriginalPrice(jsonObject.optDouble(StringHelper.lookup("")));
				goods.setCharm(jsonObject.optInt(StringHelper.lookup("")));
				goods.setStock(jsonObject.optInt(StringHelper.lookup("")));
				goods.setSortOrder(jsonObject.optInt(StringHelper.lookup("")));
				goods.setCategory(jsonObject.optInt(StringHelper.lookup("")));
				goods.setStatus(jsonObject.optInt(StringHelper.lookup("")));
				// The purchase limit is set only when present; otherwise the Goods keeps its
				// default limit.
				if (!jsonObject.isNull(StringHelper.lookup("")))
					goods.setLimitCount(Integer.valueOf(jsonObject.optInt(StringHelper.lookup(""))));
				gifts.add(goods);
			}
			// hasMore comes straight from the flag, and the page number, the server's page plus
			// one, is stored only when hasMore is true. For example, page 1 with more pages gives
			// 2.
			page.setHasMore(response.optBoolean(StringHelper.lookup(""), false));
			if (page.hasMore()) {
				page.setPageNum(response.optInt(StringHelper.lookup("")) + 1);
			}
		}
		return page;
	}

	// Parsers that turn JSON responses into beans.
	public static PersonalHome parsePersonalHome(JSONObject object) {
		// Reads the nested user, appointment and tag objects without checking them, so the
		// response must contain all three for this method to complete.
		PersonalHome personalHome = new PersonalHome();
		JSONObject userObject = object.optJSONObject(StringHelper.lookup(""));
		User user = new User();
		user.setUserId(userObject.optLong(StringHelper.lookup("")));
		// Nickname, avatar and birthday use getStringOrNull, so they are null rather than empty
		// when missing.
		user.setNickname(getStringOrNull(userObject, StringHelper.lookup("")));
		if (!userObject.isNull(StringHelper.lookup(""))) {
			user.setSex(userObject.optInt(StringHelper.lookup("")));
		}
		user.setAvatarUrl(getStringOrNull(userObject, StringHelper.lookup("")));
		user.setBirthday(getStringOrNull(userObject, StringHelper.lookup("")));
		// A null longitude or latitude falls back to a double parsed from a looked-up string
		// instead of the NaN optDouble would give.
		if (userObject.isNull(StringHelper.lookup(""))) {
			user.setLongitude(Double.valueOf(StringHelper.lookup("")));
		} else {
			user.setLongitude(userObject.optDouble(StringHelper.lookup("")));
		}
		if (userObject.isNull(StringHelper.lookup(""))) {
			user.setLatitude(Double.valueOf(StringHelper.lookup("")));
		} else {
			user.setLatitude(userObject.optDouble(StringHelper.lookup("")));
		}
		user.setSignature(userObject.optString(StringHelper.lookup("")));
		user.setCity(userObject.optString(StringHelper.lookup("")));
		user.setAge(userObject.optInt(StringHelper.lookup("")));
		user.setVipLevel(userObject.optInt(StringHelper.lookup("")));
		user.setAuthState(userObject.optInt(StringHelper.lookup("")));
		user.setCharmValue(userObject.optInt(StringHelper.lookup("")));
		user.setWealthValue(userObject.optInt(StringHelper.lookup("")));
		user.setOnlineState(userObject.optInt(StringHelper.lookup("")));
		// Balance and points are set only when present, keeping the User's defaults otherwise.
		if (!userObject.isNull(StringHelper.lookup(""))) {
			user.setBalance(userObject.optDouble(StringHelper.lookup("")));
		}
		if (!userObject.isNull(StringHelper.lookup(""))) {
			user.setPoints(userObject.optDouble(StringHelper.lookup("")));
		}
		user.setJob(userObject.optString(StringHelper.lookup("")));
		user.setHobby(userObject.optString(StringHelper.lookup("")));
		user.setDatingPurpose(userObject.optString(StringHelper.lookup("")));
		user.setProvince(userObject.optString(StringHelper.lookup("")));
		user.setDistrict(userObject.optString(StringHelper.lookup("")));
		user.setPersonality(userObject.optString(StringHelper.lookup("")));
		user.setEducation(userObject.optString(StringHelper.lookup("")));
		user.setHeight(userObject.optInt(StringHelper.lookup("")));
		user.setAuthState(userObject.optInt(StringHelper.lookup("")));
		user.setCoverUrl(userObject.optString(StringHelper.lookup("")));
		// A null distance uses the looked-up default, and a present one is read with optDouble.
		if (userObject.isNull(StringHelper.lookup(""))) {
			user.setDistance(Double.valueOf(StringHelper.lookup("")));
		} else {
			user.setDistance(userObject.optDouble(StringHelper.lookup("")));
		}
		// A missing privacy mode is stored as 1.
		if (userObject.isNull(StringHelper.lookup(""))) {
			user.setPrivacyMode(1);
		} else {
			user.setPrivacyMode(userObject.optInt(StringHelper.lookup("")));
		}
		user.setFollowsCount(userObject.optLong(StringHelper.lookup("")));
		user.setFansCount(userObject.optLong(StringHelper.lookup("")));
		// This gift count from the user object is replaced later by the count from the appointment
		// object.
		personalHome.setGiftCount(userObject.optInt(StringHelper.lookup("")));
		user.setLastActiveTime(userObject.optString(StringHelper.lookup("")));
		// A missing rating is stored as 0.0 on the PersonalHome, not on the User.
		if (!userObject.isNull(StringHelper.lookup(""))) {
			personalHome.setRating(userObject.optDouble(StringHelper.lookup("")));
		} else {
			personalHome.setRating(0.0);
		}

		user.setVisitorCount(userObject.optLong(StringHelper.lookup("")));
		user.setLikeCount(userObject.optLong(StringHelper.lookup("")));
		user.setGiftValue(userObject.optLong(StringHelper.lookup("")));
		user.setRechargeTotal(userObject.optLong(StringHelper.lookup("")));
		user.setConsumeTotal(userObject.optLong(StringHelper.lookup("")));
		user.setPhotoCount(userObject.optInt(StringHelper.lookup("")));
		user.setVideoCount(userObject.optInt(StringHelper.lookup("")));
		user.setDynamicCount(userObject.optInt(StringHelper.lookup("")));

		// parse goods
		JSONArray goodsArray = object.optJSONArray(StringHelper.lookup(""));
		// Goods are keyed by getCategoryId(), so two goods with the same category id leave only
		// the later one in the map. A missing or empty array yields an empty map.
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
		if ((goodsArray != null) && (goodsArray.length() > 0)) {
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject goodsObject = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(goodsObject.optLong(StringHelper.lookup("")));
				goods.setOwnerId(goodsObject.optLong(StringHelper.lookup("")));
				goods.setName(goodsObject.optString(StringHelper.lookup("")));
				goods.setImageUrl(goodsObject.optString(StringHelper.lookup("")));
				// The price is read with optInt, so any fraction is dropped; for example, 12.5 is
				// stored as 12.
				goods.setPrice(goodsObject.optInt(StringHelper.lookup("")));
				goods.setType(goodsObject.optInt(StringHelper.lookup("")));
				goods.setStock(goodsObject.optInt(StringHelper.lookup("")));
				goods.setSoldCount(goodsObject.optInt(StringHelper.lookup("")));
				goods.setStatus(goodsObject.optInt(StringHelper.lookup("")));
				goods.setSortOrder(goodsObject.optInt(StringHelper.lookup("")));
				// A null discount falls back to a double parsed from a looked-up string.
				if (goodsObject.isNull(StringHelper.lookup(""))) {
					goods.setDiscount(Double.valueOf(StringHelper.lookup("")));
				} else {
					goods.setDiscount(goodsObject.optDouble(StringHelper.lookup("")));
				}
				goodsMap.put(goods.getCategoryId(), goods);
			}
		}
		user.setGoodsMap(goodsMap);

		// parse appointment
		JSONObject appointmentObject = object.optJSONObject(StringHelper.lookup(""));
		// The appointment summary is filled here but attached near the end, together with the user
		// and pictures.
		AppointmentMessage am = new AppointmentMessage();
		am.setTitle(appointmentObject.optString(StringHelper.lookup("")));
		am.setContent(appointmentObject.optString(StringHelper.lookup("")));
		am.setThemeType(appointmentObject.optInt(StringHelper.lookup("")));
		am.setAddress(appointmentObject.optString(StringHelper.lookup("")));
		am.setTime(appointmentObject.optString(StringHelper.lookup("")));
		am.setState(appointmentObject.optInt(StringHelper.lookup("")));

		// The latest dynamic is optional and is attached only when present. Its content becomes an
		// explicit empty string when that field is null.
		if (!object.isNull(StringHelper.lookup(""))) {
			JSONObject dynamicObject = object.optJSONObject(StringHelper.lookup(""));
			Dynamic dynamic = new Dynamic();
			if (!dynamicObject.isNull(StringHelper.lookup(""))) {
				dynamic.setContent(dynamicObject.optString(StringHelper.lookup("")));
			} else {
				dynamic.setContent("");
			}
			dynamic.setTime(dynamicObject.optString(StringHelper.lookup("")));
			dynamic.setImageUrl(dynamicObject.optString(StringHelper.lookup("")));
			dynamic.setLocation(dynamicObject.optString(StringHelper.lookup("")));
			personalHome.setDynamic(dynamic);
		}

		// The date theme is attached only when its object is present; otherwise PersonalHome keeps
		// its default.
		if (!object.isNull(StringHelper.lookup(""))) {
			JSONObject datethemeObject = object.optJSONObject(StringHelper.lookup(""));
			DateTheme datetheme = new DateTheme();
			datetheme.setId(datethemeObject.optLong(StringHelper.lookup("")));
			datetheme.setName(datethemeObject.optString(StringHelper.lookup("")));
			datetheme.setDescription(datethemeObject.optString(StringHelper.lookup("")));
			datetheme.setImageUrl(datethemeObject.optString(StringHelper.lookup("")));
			personalHome.setDateTheme(datetheme);
		}

		// parse tags
		JSONObject tagObject = object.optJSONObject(StringHelper.lookup(""));
		// Tags are copied into a String array in array order and attached only when there is at
		// least one. An empty or missing tag array leaves PersonalHome's default in place.
		JSONArray tagArray = tagObject.optJSONArray(StringHelper.lookup(""));
		if ((tagArray != null) && (tagArray.length() > 0)) {
			String[] tags = new String[tagArray.length()];
			for (int i = 0; i < tagArray.length(); i++) {
				tags[i] = tagArray.optString(i);
			}
			personalHome.setTags(tags);
		}

		// The picture list is always attached, even when empty, and each picture takes only its
		// URL and type.
		JSONArray photoArray = object.optJSONArray(StringHelper.lookup(""));
		List<Pic> photos = new ArrayList<Pic>();
		if ((photoArray != null) && (photoArray.length() > 0)) {
			for (int i = 0; i < photoArray.length(); i++) {
				JSONObject photoObject = photoArray.optJSONObject(i);
				Pic pic = new Pic();
				pic.setUrl(photoObject.optString(StringHelper.lookup("")));
				pic.setPicType(photoObject.optInt(StringHelper.lookup("")));
				photos.add(pic);
			}
		}
		personalHome.setPics(photos);
		personalHome.setUser(user);
		// The tag count comes from the same tag object as the tag array above.
		personalHome.setTagCount(tagObject.optInt(StringHelper.lookup("")));
		personalHome.setAppointmentMessage(am);

		// A negative appointment count is clamped to 0; for example, -1 gives 0.
		if (appointmentObject.optInt(StringHelper.lookup("")) < 0) {
			personalHome.setAppointmentCount(0);
		} else {
			personalHome.setAppointmentCount(appointmentObject.optInt(StringHelper.lookup("")));
		}
		// This replaces the gift count stored from the user object earlier, so the appointment
		// object's value wins. A negative value is clamped to 0, for example -3 gives 0.
		if (appointmentObject.optInt(StringHelper.lookup("")) < 0) {
			personalHome.setGiftCount(0);
		} else {
			personalHome.setGiftCount(appointmentObject.optInt(StringHelper.lookup("")));
		}
		// Follow, blacklist and chat states are read from the top-level response, defaulting to 0
		// when missing.
		personalHome.setFollowState(object.optInt(StringHelper.lookup("")));
		personalHome.setBlacklistState(object.optInt(StringHelper.lookup("")));
		personalHome.setChatState(object.optInt(StringHelper.lookup("")));

		return personalHome;
	}

	/**
	 * Parses a picture list into Pic beans in array order. A missing key, missing array or empty
	 * array all give an empty list, never null.
	 */
	public static List<Pic> parsePics(JSONObject jsonResponse) {
		List<Pic> pics = new ArrayList<Pic>();
		if (!jsonResponse.isNull(StringHelper.lookup(""))) {
			JSONArray picArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
			if ((picArray == null) || (picArray.length() == 0)) {
				return pics;
			}
			for (int i = 0; i < picArray.length(); i++) {
				JSONObject picObject = picArray.optJSONObject(i);
				Pic pic = new Pic();
				pic.setId(picObject.optLong(StringHelper.lookup("")));
				pic.setThumbUrl(picObject.optString(StringHelper.lookup("")));
				pic.setOriginalUrl(picObject.optString(StringHelper.lookup("")));
				pic.setUploadTime(picObject.optLong(StringHelper.lookup("")));
				pic.setLikeCount(picObject.optInt(StringHelper.lookup("")));
				pic.setViewCount(picObject.optInt(StringHelper.lookup("")));
				// The price is read as an int, so a fractional price is truncated.
				pic.setPrice(picObject.optInt(StringHelper.lookup("")));
				pic.setBuyState(picObject.optInt(StringHelper.lookup("")));
				pic.setPayCount(picObject.optInt(StringHelper.lookup("")));
				pics.add(pic);
			}
		}
		return pics;
	}

	/**
	 * Parses videos with the same empty-list rules as parsePics, keeping cover, video URL, upload
	 * time and like count.
	 */
	public static List<Video> parseVideos(JSONObject jsonResponse) {
		List<Video> videos = new ArrayList<Video>();
		if (!jsonResponse.isNull(StringHelper.lookup(""))) {
			JSONArray videoArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
			if ((videoArray == null) || (videoArray.length() == 0)) {
				return videos;
			}
			for (int i = 0; i < videoArray.length(); i++) {
				JSONObject videoObject = videoArray.optJSONObject(i);
				Video video = new Video();
				video.setId(videoObject.optLong(StringHelper.lookup("")));
				video.setCoverUrl(videoObject.optString(StringHelper.lookup("")));
				video.setVideoUrl(videoObject.optString(StringHelper.lookup("")));
				video.setUploadTime(videoObject.optLong(StringHelper.lookup("")));
				video.setLikeCount(videoObject.optInt(StringHelper.lookup("")));
				videos.add(video);
			}
		}
		return videos;
	}

	/**
	 * Parses a paged list of users.
	 */
	public static PageList<User> parseUserPage(JSONObject jsonResponse) {
		PageList<User> userPage = new PageList<User>();
		Vector<User> users = new Vector<User>();
		// The Vector is attached before parsing, so the returned page always has a non-null list.
		userPage.setList(users);
		if (!jsonResponse.isNull(StringHelper.lookup(""))) {
			JSONArray userArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
			if ((userArray != null)) {
				for (int j = 0; j < userArray.length(); j++) {
					JSONObject u = userArray.optJSONObject(j);
					User user = new User();
					user.setUserId(u.optLong(StringHelper.lookup("")));
					user.setNickname(u.optString(StringHelper.lookup("")));
					user.setHeight(u.optInt(StringHelper.lookup("")));
					user.setSex(u.optInt(StringHelper.lookup("")));
					user.setAvatarUrl(u.optString(StringHelper.lookup("")));
					user.setCharmValue(u.optInt(StringHelper.lookup("")));
					user.setVipLevel(u.optInt(StringHelper.lookup("")));
					user.setWealthValue(u.optInt(StringHelper.lookup("")));
					user.setCity(u.optString(StringHelper.lookup("")));
					user.setVipType(u.optInt(StringHelper.lookup("")));
					user.setAuthState(u.optInt(StringHelper.lookup("")));
					// A null distance falls back to a looked-up default parsed as a double.
					if (u.isNull(StringHelper.lookup(""))) {
						user.setDistance(Double.valueOf(StringHelper.lookup("")));
					} else {
						user.setDistance(u.optDouble(StringHelper.lookup("")));
					}
					user.setActiveTime(u.optString(StringHelper.lookup("")));
					user.setRecommendFlag(u.optInt(StringHelper.lookup("")));
					users.add(user);
				}
			}
			// more pages: point at the next one
			if (jsonResponse.optBoolean(StringHelper.lookup(""), false)) {
				// For example, a response at page 3 with more pages sets the next page to 4.
				userPage.setNextPage(jsonResponse.optInt(StringHelper.lookup("")) + 1);
				userPage.setHasMore(true);
			}
		}
		return userPage;
	}

	/**
	 * Reads a user array without a surrounding isNull check. A missing or non-array value yields
	 * an empty Vector. The fields match parseUserPage except for auth state, distance and the
	 * recommend flag.
	 */
	public static Vector<User> parseUsers(JSONObject jsonResponse) {
		Vector<User> users = new Vector<User>();
		JSONArray userArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
		if ((userArray != null)) {
			for (int j = 0; j < userArray.length(); j++) {
				JSONObject u = userArray.optJSONObject(j);
				User user = new User();
				user.setUserId(u.optLong(StringHelper.lookup("")));
				user.setNickname(u.optString(StringHelper.lookup("")));
				user.setHeight(u.optInt(StringHelper.lookup("")));
				user.setSex(u.optInt(StringHelper.lookup("")));
				user.setAvatarUrl(u.optString(StringHelper.lookup("")));
				user.setCharmValue(u.optInt(StringHelper.lookup("")));
				user.setVipLevel(u.optInt(StringHelper.lookup("")));
				user.setWealthValue(u.optInt(StringHelper.lookup("")));
				user.setCity(u.optString(StringHelper.lookup("")));
				user.setVipType(u.optInt(StringHelper.lookup("")));
				user.setActiveTime(u.optString(StringHelper.lookup("")));
				users.add(user);
			}
		}
		return users;
	}

	/**
	 * Name, description and price come through getStringOrNull, so each can be null. The price
	 * stays a string rather than being parsed into a number.
	 */
	public static Vector<PayTag> parsePayTags(JSONObject jsonResponse) {
		Vector<PayTag> payTags = new Vector<PayTag>();
		JSONArray payTagArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
		if (payTagArray != null) {
			for (int i = 0; i < payTagArray.length(); i++) {
				JSONObject payTagObject = payTagArray.optJSONObject(i);
				PayTag payTag = new PayTag();
				payTag.setId(payTagObject.optLong(StringHelper.lookup("")));
				payTag.setName(getStringOrNull(payTagObject, StringHelper.lookup("")));
				payTag.setDescription(getStringOrNull(payTagObject, StringHelper.lookup("")));
				payTag.setPrice(getStringOrNull(payTagObject, StringHelper.lookup("")));
				payTags.add(payTag);
			}
		}
		return payTags;
	}

	/**
	 * Parses goods with counts, limits and an optional owner user into a Vector-backed page.
	 */
	public static PageList<Goods> parseGoodsPage2(JSONObject jsonResponse) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goodsVector = new Vector<Goods>();
		pageList.setList(goodsVector);
		if (!jsonResponse.isNull(StringHelper.lookup(""))) {
			JSONArray goodsArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
			// The array is iterated directly once the key is not null, so the key is expected to
			// hold an array.
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject goodsObject = goodsArray.optJSONObject(j);
				Goods goods = new Goods();
				goods.setId(goodsObject.optLong(StringHelper.lookup("")));
				goods.setName(goodsObject.optString(StringHelper.lookup("")));
				goods.setImageUrl(goodsObject.optString(StringHelper.lookup("")));
				// The price is read as an int, dropping any fraction, for example 19.9 becomes 19.
				goods.setPrice(goodsObject.optInt(StringHelper.lookup("")));
				goods.setType(goodsObject.optInt(StringHelper.lookup("")));
				goods.setStock(goodsObject.optInt(StringHelper.lookup("")));
				goods.setSoldCount(goodsObject.optInt(StringHelper.lookup("")));
				goods.setTotalCount(goodsObject.optInt(StringHelper.lookup("")));
				goods.setRemainingCount(goodsObject.optInt(StringHelper.lookup("")));
				goods.setLimitCount(goodsObject.optInt(StringHelper.lookup("")));
				goods.setStatus(goodsObject.optInt(StringHelper.lookup("")));
				goods.setSortOrder(goodsObject.optInt(StringHelper.lookup("")));

				if (goodsObject.isNull(StringHelper.lookup(""))) {
					goods.setDiscount(Double.valueOf(StringHelper.lookup("")));
				} else {
					goods.setDiscount(goodsObject.optDouble(StringHelper.lookup("")));
				}
				// The owner user is attached only when present and carries just id and nickname.
				if (!goodsObject.isNull(StringHelper.lookup(""))) {
					JSONObject userObject = goodsObject.optJSONObject(StringHelper.lookup(""));
					User user = new User();
					user.setUserId(userObject.optLong(StringHelper.lookup("")));
					user.setNickname(userObject.optString(StringHelper.lookup("")));
					goods.setUser(user);
				}
				goodsVector.add(goods);
			}
		}
		// Next page and hasMore are set on every call, even when the list key is absent. A missing
		// page field gives next page 1.
		pageList.setNextPage(jsonResponse.optInt(StringHelper.lookup("")) + 1);
		pageList.setHasMore(jsonResponse.optBoolean(StringHelper.lookup("")));
		return pageList;
	}


	/**
	 * Parses a page of dynamics, each with its author, praise users, topics, comments and
	 * pictures. Paging uses a cursor taken from the parsed items themselves.
	 */
	public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
		PageList<Dynamic> pageList = new PageList<>();
		Vector<Dynamic> d = new Vector<>();
		pageList.setList(d);

		if (!json.isNull(lookup(""))) {
			JSONArray array = json.optJSONArray(lookup(""));
			if (array != null)
				for (int i = 0; i < array.length(); i++) {
					Dynamic dy = new Dynamic();

					JSONObject dyjsonObject = array.optJSONObject(i);

					dy.setId(dyjsonObject.optInt(lookup("")));// id
					dy.setPublishTime(Long.valueOf(dyjsonObject.optLong(lookup(""))));// 发布时间
					dy.setContent(dyjsonObject.optString(lookup("")));// 文本内容
					dy.setImageUrl(dyjsonObject.optString(lookup("")));// 大图地址
					dy.setCommentCount(Integer.valueOf(dyjsonObject.optInt(lookup(""))));// 评论数
					dy.setLocation(dyjsonObject.optString(lookup("")));// 位置信息
					dy.setProvince(dyjsonObject.optString(lookup("")));// 所属省
					if (!dyjsonObject.isNull(lookup("")))
						dy.setLongitude(dyjsonObject.optDouble(lookup("")));// 经度
					if (!dyjsonObject.isNull(lookup("")))
						dy.setLatitude(dyjsonObject.optDouble(lookup("")));// 纬度
					dy.setThumbUrl(dyjsonObject.optString(lookup("")));// 小图地址,
					// 取多图模式的第一张图片
					dy.setImageWidth(dyjsonObject.optInt(lookup("")));// 图片宽
					dy.setImageHeight(dyjsonObject.optInt(lookup("")));
					dy.setPraiseCount(dyjsonObject.optInt(lookup("")));// 点赞数

					dy.setPraiseUserIds(dyjsonObject.optString(lookup("")));// 点赞用户id
					dy.setPraised(Boolean.valueOf(dyjsonObject.optBoolean(lookup(""))));// 当前登录用户有无点赞

					User u = new User();

					JSONObject conj = dyjsonObject
							.optJSONObject(lookup(""));

					// When the author object is missing, an empty User is still attached, so
					// getUser() on the result is never null.
					if (conj != null) {

						u.setUserId(Long.valueOf(conj.optLong(lookup(""))));

						u.setNickname(conj.optString(lookup("")));

						u.setSex(Integer.valueOf(conj.optInt(lookup(""))));
						u.setAvatarUrl(conj
								.optString(lookup("")));
						u.setAge(Integer.valueOf(conj.optInt(lookup(""))));

						u.setVipLevel(Integer.valueOf(conj.optInt(lookup(""))));

						// A null author distance uses a looked-up default parsed as a double.
						if (conj.isNull(lookup("")))
							u.setDistance(Double.valueOf(lookup("")));
						else
							u.setDistance(Double.valueOf(conj.optDouble(lookup(""))));

						u.setCharmLevel(Integer.valueOf(conj.optInt(lookup(""))));
						u.setSignature(conj.optString(lookup("")));
						u.setCity(conj.optString(lookup("")));
						u.setOnlineState(Integer.valueOf(conj.optInt(lookup(""))));
						u.setGreetState(Integer.valueOf(conj.optInt(lookup(""))));

					}

					dy.setUser(u);

					// Praise users carry only id and nickname, and a missing array gives an empty
					// list.
					ArrayList<User> u_list = new ArrayList<>();
					JSONArray hArray = dyjsonObject
							.optJSONArray(lookup(""));

					if (hArray != null) {
						for (int j = 0; j < hArray.length(); j++) {
							JSONObject user = hArray.optJSONObject(j);
							User u1 = new User();
							u1.setUserId(Long.valueOf(user.optLong(lookup(""))));
							u1.setNickname(user.optString(lookup("")));
							u_list.add(u1);
						}
					}

					dy.setPraiseUsers(u_list);
					ArrayList<Topics> topicsArrayList = new ArrayList<>();

					JSONArray topicsArray = dyjsonObject
							.optJSONArray(lookup(""));

					if (topicsArray != null) {
						for (int j = 0; j < topicsArray.length(); j++) {
							JSONObject jsonObject = topicsArray.optJSONObject(j);
							Topics topics = new Topics();
							topics.setName(jsonObject.optString(lookup("")));
							topics.setId(jsonObject.optLong(lookup("")));
							topicsArrayList.add(topics);
						}
					}

					dy.setTopicsList(topicsArrayList);

					ArrayList<DynamicComment> d_list = new ArrayList<>();
					JSONArray cArray = dyjsonObject
							.optJSONArray(lookup(""));
					if (cArray != null) {
						for (int j = 0; j < cArray.length(); j++) {
							JSONObject comment = cArray.optJSONObject(j);

							DynamicComment dc = new DynamicComment();

							dc.setId(Long.valueOf(comment.optLong(lookup(""))));

							dc.setContent(comment.optString(lookup("")));
							dc.setNickname(comment.optString(lookup("")));
							dc.setCreateTime(comment.optString(lookup("")));
							dc.setUserId(comment.optString(lookup("")));

							// The reply target id and name are set only when the guarded field is
							// present, so plain comments keep the defaults.
							if (!comment.isNull(lookup(""))) {
								dc.setReplyToId(comment.optString(lookup("")));
								dc.setReplyToName(comment.optString(lookup("")));
							}

							d_list.add(dc);
						}
					}
					dy.setComments(d_list);



					ArrayList<MultiPictureBean> picArrayList = new ArrayList<>();
					JSONArray picJSONArray = dyjsonObject.optJSONArray(lookup(""));
					if (picJSONArray != null) {
						for (int j = 0; j < picJSONArray.length(); j++) {
							JSONObject object = picJSONArray.optJSONObject(j);
							MultiPictureBean bean = new MultiPictureBean();
							bean.setUrl(object.optString(lookup("")));
							bean.setThumbUrl(object.optString(lookup("")));
							// Picture width and height are stored as doubles, so fractional sizes
							// are kept.
							bean.setWidth(object.optDouble(lookup("")));
							bean.setHeight(object.optDouble(lookup("")));
							bean.setId(object.optInt(lookup("")));
							picArrayList.add(bean);
						}
					}

					dy.setPictures(picArrayList);

					d.add(dy);

				}

			if (json.optBoolean(lookup(""), false)) {
				// The cursor is the id of the last dynamic parsed in this page, not a value sent
				// by the server, and it is set only when more pages are reported.
				pageList.setCursor(d.get(d.size() - 1).getId() + "");
				pageList.setHasMore(true);
			}
		}

		return pageList;
	}


	/**
	 * Reads comment paging from the outer object and the dynamic itself from a nested object.
	 * Unlike the page parsers, it also sets avatars, a fixed comment type and long-content
	 * sections.
	 */
	public static Dynamic parseDynamic(JSONObject dobject) {
		Dynamic d = new Dynamic();
		d.setLastCommentId(Long.valueOf(dobject.optLong(lookup(""))));
		d.setHasMoreComments(Boolean.valueOf(dobject.optBoolean(lookup(""))));

		// The nested dynamic object is used without a null check, so the response must contain it.
		JSONObject dyjsonObject = dobject.optJSONObject(lookup(""));

		d.setId(dyjsonObject.optInt(lookup(""))); // id
		d.setPublishTime(Long.valueOf(dyjsonObject.optLong(lookup(""))));// 发布时间
		d.setContent(dyjsonObject.optString(lookup("")));// 文本内容
		d.setImageUrl(dyjsonObject.optString(lookup("")));// 大图地址
		d.setCommentCount(Integer.valueOf(dyjsonObject.optInt(lookup(""))));// 评论数
		d.setLocation(dyjsonObject.optString(lookup("")));// 位置信息
		d.setProvince(dyjsonObject.optString(lookup("")));// 所属省
		if (!dyjsonObject.isNull(lookup("")))
			d.setLongitude(dyjsonObject.optDouble(lookup("")));// 经度
		if (!dyjsonObject.isNull(lookup("")))
			d.setLatitude(dyjsonObject.optDouble(lookup("")));// 纬度
		d.setThumbUrl(dyjsonObject.optString(lookup("")));// 小图地址
		// 取多图模式的第一张图片
		d.setImageWidth(dyjsonObject.optInt(lookup("")));// 图片宽
		d.setImageHeight(dyjsonObject.optInt(lookup("")));
		d.setPraiseCount(dyjsonObject.optInt(lookup("")));// 点赞数

		d.setPraiseUserIds(dyjsonObject.optString(lookup("")));// 点赞用户
		d.setPraised(Boolean.valueOf(dyjsonObject.optBoolean(lookup(""))));

		User u = new User();

		JSONObject conj = dyjsonObject.optJSONObject(lookup(""));

		// An absent author again yields an empty User rather than null. Present authors also get a
		// wealth level here, which parseDynamicPage2 does not set.
		if (conj != null) {

			u.setUserId(Long.valueOf(conj.optLong(lookup(""))));

			u.setNickname(conj.optString(lookup("")));

			u.setSex(Integer.valueOf(conj.optInt(lookup(""))));
			u.setAvatarUrl(conj.optString(lookup("")));
			u.setAge(Integer.valueOf(conj.optInt(lookup(""))));

			u.setVipLevel(Integer.valueOf(conj.optInt(lookup(""))));

			if (conj.isNull(lookup("")))
				u.setDistance(Double.valueOf(lookup("")));
			else
				u.setDistance(Double.valueOf(conj.optDouble(lookup(""))));

			u.setCharmLevel(Integer.valueOf(conj.optInt(lookup(""))));
			u.setWealthLevel(Integer.valueOf(conj.optInt(lookup(""))));
			u.setSignature(conj.optString(lookup("")));
			u.setCity(conj.optString(lookup("")));
			u.setOnlineState(Integer.valueOf(conj.optInt(lookup(""))));
			u.setGreetState(Integer.valueOf(conj.optInt(lookup(""))));
		}

		d.setUser(u);

		ArrayList<User> u_list = new ArrayList<>();
		JSONArray hArray = dyjsonObject.optJSONArray(lookup(""));

		if (hArray != null) {
			for (int j = 0; j < hArray.length(); j++) {
				JSONObject jo = hArray.optJSONObject(j);

				User u1 = new User();

				u1.setUserId(Long.valueOf(jo.optLong(lookup(""))));

				u1.setNickname(jo.optString(lookup("")));

				// Praise users here include an avatar URL, unlike the page parser, which keeps
				// only id and nickname.
				u1.setAvatarUrl(jo.optString(lookup("")));

				u_list.add(u1);
			}
		}

		d.setPraiseUsers(u_list);

		ArrayList<Topics> topicsArrayList = new ArrayList<>();
		JSONArray topics = dyjsonObject.optJSONArray(lookup(""));
		if (topics!=null) {
			for (int j = 0; j < topics.length(); j++) {
				JSONObject object = topics.optJSONObject(j);
				Topics topics1 = new Topics();
				topics1.setName(object.optString(lookup("")));
				topics1.setId(object.optLong(lookup("")));
				topicsArrayList.add(topics1);
			}
		}

		d.setTopicsList(topicsArrayList);

		ArrayList<DynamicComment> d_list = new ArrayList<>();
		JSONArray cArray = dyjsonObject.optJSONArray(lookup(""));
		if (cArray != null) {
			for (int j = 0; j < cArray.length(); j++) {
				JSONObject comment = cArray.optJSONObject(j);

				DynamicComment dc = new DynamicComment();

				dc.setId(Long.valueOf(comment.optLong(lookup(""))));

				dc.setContent(comment.optString(lookup("")));
				dc.setNickname(comment.optString(lookup("")));
				dc.setCreateTime(comment.optString(lookup("")));
				dc.setAvatar(comment.optString(lookup("")));
				dc.setUserId(comment.optString(lookup("")));
				// Every comment parsed here gets the same type, a single looked-up constant,
				// rather than a value from the response.
				dc.setType(lookup(""));

				if (!comment.isNull(lookup(""))) {
					dc.setReplyToId(comment.optString(lookup("")));
					dc.setReplyToName(comment.optString(lookup("")));
				}

				d_list.add(dc);
			}
		}
		d.setComments(d_list);


		ArrayList<MultiPictureBean> picArrayList = new ArrayList<>();
		JSONArray picJSONArray = dyjsonObject.optJSONArray(lookup(""));
		if (picJSONArray != null) {
			for (int j = 0; j < picJSONArray.length(); j++) {
				JSONObject object = picJSONArray.optJSONObject(j);
				MultiPictureBean bean = new MultiPictureBean();
				bean.setUrl(object.optString(lookup("")));
				bean.setThumbUrl(object.optString(lookup("")));
				bean.setWidth(object.optDouble(lookup("")));
				bean.setHeight(object.optDouble(lookup("")));
				bean.setId(object.optInt(lookup("")));
				picArrayList.add(bean);
			}
		}

		d.setPictures(picArrayList);

		// Sections are attached only when their array is present, so a dynamic without them keeps
		// Dynamic's default.
		JSONArray contentSections = dyjsonObject.optJSONArray(lookup(""));
		if (contentSections != null) {
			ArrayList<LongContentSection> contentSectionList = new ArrayList<>();
			for (int j = 0 ; j < contentSections.length();j++) {
				JSONObject object = contentSections.optJSONObject(j);
				LongContentSection longContentSection = new LongContentSection();
				longContentSection.setTitle(object.optString(lookup("")));
				longContentSection.setContent(object.optString(lookup("")));
				// A missing section coordinate is stored as 0.0, not null or NaN.
				if (!object.isNull(lookup(""))) {
					longContentSection.setLongitude(Double.valueOf(object.optDouble(lookup(""))));
				} else {
					longContentSection.setLongitude(Double.valueOf(0.0));
				}
				if (!object.isNull(lookup(""))) {
					longContentSection.setLatitude(Double.valueOf(object.optDouble(lookup(""))));
				} else {
					longContentSection.setLatitude(Double.valueOf(0.0));
				}
				contentSectionList.add(longContentSection);
			}
			d.setSections(contentSectionList);
		}
		return d;
	}

	/**
	 * Fills six indexed value slots, 0 to 5, on a Comment from six fields. Each slot is null when
	 * its field is absent, so consumers must handle null slots.
	 */
	public static Comment parseMetrics(JSONObject result) {
		Comment comment = new Comment();

		if (result.isNull(lookup("")))
			comment.setValue(0, null);
		else
			comment.setValue(0, Double.valueOf(result.optDouble(lookup(""))));

		if (result.isNull(lookup("")))
			comment.setValue(1, null);
		else
			comment.setValue(1, result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.setValue(2, null);
		else
			comment.setValue(2, result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.setValue(3, null);
		else
			comment.setValue(3, result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.setValue(4, null);
		else
			comment.setValue(4, result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.setValue(5, null);
		else
			comment.setValue(5, result.optDouble(lookup("")));

		return comment;
	}



	/**
	 * Builds one SignLog per array element, holding status, coin, day and a today flag. A null key
	 * gives an empty Vector.
	 */
	public static Vector<SignLog> parseSignLogs(JSONObject result) {
		Vector<SignLog> signLogs = new Vector<>();
		if (!result.isNull(lookup(""))) {
			JSONArray array = result.optJSONArray(lookup(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				SignLog signLog = new SignLog();
				signLog.setStatus(object.optInt(lookup("")));
				signLog.setCoin(object.optInt(lookup("")));
				signLog.setDay(object.optInt(lookup("")));
				signLog.setToday(object.optBoolean(lookup("")));
				signLogs.add(signLog);
			}
		}
		return signLogs;
	}

	public static Sign parseSign(JSONObject result) {
		Sign sign = new Sign();
		// Unlike most parsers here, this one accepts a null response and then returns an empty
		// Sign.
		if (result!=null&&!result.isNull(lookup(""))) {
			JSONObject object = result.optJSONObject(lookup(""));
			sign.setImageUrl(object.optString(lookup("")));
			sign.setName(object.optString(lookup("")));
			sign.setReward(object.optDouble(lookup("")));
			sign.setType(object.optInt(lookup("")));
		}
		return sign;
	}

	/**
	 * hasMore and the page are set whether or not the list key was present; for example, a missing
	 * page field gives page 1.
	 */
	public static PageList<Topics> parseTopicPage(JSONObject result) {
		PageList<Topics> topicsPageList = new PageList<>();
		Vector<Topics> topicsVector = new Vector<>();
		if (!result.isNull(lookup(""))) {
			JSONArray array = result.optJSONArray(lookup(""));
			for (int i = 0 ; i < array.length();i ++) {
				Topics topics = new Topics();
				JSONObject object = array.optJSONObject(i);
				topics.setId(object.optLong(lookup("")));
				topics.setIconUrl(object.optString(lookup("")));
				topics.setName(object.optString(lookup("")));
				// The new flag is read with optBoolean, so a missing flag is false.
				topics.setNew(Boolean.valueOf(object.optBoolean(lookup(""))));
				topicsVector.add(topics);
			}
		}
		topicsPageList.setList(topicsVector);
		topicsPageList.setHasMore(result.optBoolean(lookup("")));
		int page = result.optInt(lookup(""));
		page = page + 1;
		topicsPageList.setPage(page);
		return topicsPageList;
	}


	/**
	 * Parses topics into a TopicList. The value stored as lastId is the server's page number plus
	 * one, the same calculation used for pages elsewhere.
	 */
	public static TopicList parseTopicList(JSONObject result) {
		TopicList topicsPageList = new TopicList();
		List<Topic> list = new ArrayList<>();
		if (!result.isNull(lookup(""))) {
			JSONArray array = result.optJSONArray(lookup(""));
			for (int i = 0 ; i < array.length();i ++) {
				Topic topic = new Topic();
				JSONObject object = array.optJSONObject(i);
				topic.setId(Long.valueOf(object.optLong(lookup(""))));
				topic.setIconUrl(object.optString(lookup("")));
				topic.setName(object.optString(lookup("")));
				list.add(topic);
			}
		}
		topicsPageList.setTopics(list);
		topicsPageList.setHasMore(result.optBoolean(lookup("")));
		int page = result.optInt(lookup(""));
		page = page + 1;
		topicsPageList.setLastId(page);
		return topicsPageList;
	}

    /**
     * Parses dynamics with author, topics, praise users, comments and typed pictures. Users here
     * are identified through setId rather than the setUserId used by the other parsers.
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject jobject) {
        PageList<Dynamic> dynamicPageList = new PageList<>();

        Vector<Dynamic> dynamics = new Vector<>();
        dynamicPageList.setList(dynamics);

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray dynamicArray = jobject.optJSONArray(StringHelper.lookup(""));

            if (dynamicArray != null) {
                for (int i = 0; i < dynamicArray.length(); i++) {
                    Dynamic dynamic = new Dynamic();

                    JSONObject dynamicJson = dynamicArray.optJSONObject(i);

                    dynamic.setId(Long.valueOf(dynamicJson.optLong(StringHelper.lookup(""))));
                    dynamic.setContent(dynamicJson.optString(StringHelper.lookup("")));
                    dynamic.setCreateTime(dynamicJson.optString(StringHelper.lookup("")));
                    dynamic.setStatus(Integer.valueOf(dynamicJson.optInt(StringHelper.lookup(""))));
                    dynamic.setImageUrl(dynamicJson.optString(StringHelper.lookup("")));
                    dynamic.setThumbUrl(dynamicJson.optString(StringHelper.lookup("")));

                    if (!dynamicJson.isNull(StringHelper.lookup(""))) {
                        dynamic.setLongitude(dynamicJson.optDouble(StringHelper.lookup("")));
                    }

                    if (!dynamicJson.isNull(StringHelper.lookup(""))) {
                        dynamic.setLatitude(dynamicJson.optDouble(StringHelper.lookup("")));
                    }

                    dynamic.setAddress(dynamicJson.optString(StringHelper.lookup("")));

                    dynamic.setCommentCount(dynamicJson.optInt(StringHelper.lookup("")));
                    dynamic.setPraiseCount(dynamicJson.optInt(StringHelper.lookup("")));
                    dynamic.setViewCount(dynamicJson.optInt(StringHelper.lookup("")));

                    dynamic.setShareUrl(dynamicJson.optString(StringHelper.lookup("")));
                    dynamic.setPraised(Boolean.valueOf(dynamicJson.optBoolean(StringHelper.lookup(""))));

                    User author = new User();

                    JSONObject authorJson = dynamicJson.optJSONObject(StringHelper.lookup(""));

                    // the author object may be missing; an empty user is set then
                    if (authorJson != null) {
                        author.setId(Long.valueOf(authorJson.optLong(StringHelper.lookup(""))));
                        author.setNickname(authorJson.optString(StringHelper.lookup("")));

                        author.setSex(Integer.valueOf(authorJson.optInt(StringHelper.lookup(""))));
                        author.setAge(Integer.valueOf(authorJson.optInt(StringHelper.lookup(""))));
                        author.setVipLevel(Integer.valueOf(authorJson.optInt(StringHelper.lookup(""))));

                        author.setAvatarUrl(authorJson.optString(StringHelper.lookup("")));

                        author.setCharmLevel(Integer.valueOf(authorJson.optInt(StringHelper.lookup(""))));
                        author.setWealthLevel(Integer.valueOf(authorJson.optInt(StringHelper.lookup(""))));

                        // A null author distance uses a looked-up default, and a present one is
                        // read with optDouble.
                        if (authorJson.isNull(StringHelper.lookup("")))
                            author.setDistance(Double.valueOf(StringHelper.lookup("")));
                        else {
                            author.setDistance(Double.valueOf(authorJson.optDouble(StringHelper.lookup(""))));
                        }
                        author.setOnlineState(Integer.valueOf(authorJson.optInt(StringHelper.lookup(""))));

                        author.setSignature(authorJson.optString(StringHelper.lookup("")));


                        author.setCity(authorJson.optString(StringHelper.lookup("")));
                    }

                    dynamic.setUser(author);

                    ArrayList<Topics> topicsList = new ArrayList<>();

                    JSONArray topicArray = dynamicJson.optJSONArray(StringHelper.lookup(""));

                    if (topicArray != null) {
                        for (int k = 0; k < topicArray.length(); k++) {
                            JSONObject topicJson = topicArray.optJSONObject(k);

                            Topics topic = new Topics();

                            topic.setName(topicJson.optString(StringHelper.lookup("")));

                            topic.setId(topicJson.optLong(StringHelper.lookup("")));

                            topicsList.add(topic);
                        }
                    }

                    dynamic.setTopicsList(topicsList);

                    ArrayList<User> praiseUsers = new ArrayList<>();

                    JSONArray praiseUserArray = dynamicJson.optJSONArray(StringHelper.lookup(""));

                    if (praiseUserArray != null) {
                        for (int j = 0; j < praiseUserArray.length(); j++) {
                            JSONObject praiseUserJson = praiseUserArray.optJSONObject(j);


                            User user = new User();

                            user.setId(Long.valueOf(praiseUserJson.optLong(StringHelper.lookup(""))));
                            user.setNickname(praiseUserJson.optString(StringHelper.lookup("")));

                            praiseUsers.add(user);
                        }

                    }

                    dynamic.setPraiseUsers(praiseUsers);
                    ArrayList<DynamicComment> comments = new ArrayList<>();

                    JSONArray commentArray = dynamicJson.optJSONArray(StringHelper.lookup(""));

                    if (commentArray != null) {
                        for (int l = 0; l < commentArray.length(); l++) {
                            JSONObject commentJson = commentArray.optJSONObject(l);

                            DynamicComment comment = new DynamicComment();

                            comment.setId(Long.valueOf(commentJson.optLong(StringHelper.lookup(""))));

                            comment.setContent(commentJson.optString(StringHelper.lookup("")));
                            comment.setNickname(commentJson.optString(StringHelper.lookup("")));
                            comment.setCreateTime(commentJson.optString(StringHelper.lookup("")));

                            // reply target, only present on replies
                            if (!commentJson.isNull(StringHelper.lookup("")))
                            {
                                comment.setReplyToId(commentJson.optString(StringHelper.lookup("")));
                                comment.setReplyToName(commentJson.optString(StringHelper.lookup("")));
                            }
                            comments.add(comment);
                        }
                    }

                    dynamic.setComments(comments);

                    ArrayList<MultiPictureBean> pictures = new ArrayList<>();

                    JSONArray pictureArray = dynamicJson.optJSONArray(StringHelper.lookup(""));

                    if (pictureArray != null) {
                        for (int i1 = 0; i1 < pictureArray.length(); i1++) {
                            JSONObject pictureJson = pictureArray.optJSONObject(i1);

                            MultiPictureBean picture = new MultiPictureBean();

                            picture.setUrl(pictureJson.optString(StringHelper.lookup("")));
                            picture.setThumbUrl(pictureJson.optString(StringHelper.lookup("")));
                            picture.setWidth(pictureJson.optDouble(StringHelper.lookup("")));
                            picture.setHeight(pictureJson.optDouble(StringHelper.lookup("")));
                            // Pictures here carry a type code, which the other dynamic parsers
                            // read as an id instead.
                            picture.setType(pictureJson.optInt(StringHelper.lookup("")));

                            pictures.add(picture);
                        }

                    }

                    dynamic.setPictures(pictures);

                    dynamics.add(dynamic);
                }
            }

            if (jobject.optBoolean(StringHelper.lookup(""), false)) {
                // For example, page 0 with more pages sets the next page to 1; without the flag,
                // the next page and hasMore are not set.
                dynamicPageList.setNextPage(1 + jobject.optInt(StringHelper.lookup("")));
                dynamicPageList.setHasMore(true);
            }
        }

        return dynamicPageList;
    }


    /**
     * Assembles the home screen from header text and an unread count, plus topics, a notice, Ad
     * entries and a dynamic list. Each section is parsed only when its key is present, and an
     * empty collection or bean is attached otherwise.
     */
    public static Home parseHome(JSONObject jobject) {
        Home home = new Home();
        home.setTitle(jobject.optString(StringHelper.lookup("")));
        home.setSubTitle(jobject.optString(StringHelper.lookup("")));
        home.setUnreadCount(jobject.optInt(StringHelper.lookup("")));
        List<Topic> topics = new ArrayList<>();


        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray topicArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < topicArray.length(); i++) {
                JSONObject topicJson = topicArray.optJSONObject(i);

                Topic topic = new Topic();
                topic.setId(Long.valueOf(topicJson.optLong(StringHelper.lookup(""))));
                topic.setName(topicJson.optString(StringHelper.lookup("")));
                topic.setIconUrl(topicJson.optString(StringHelper.lookup("")));
                // Topics on the home screen also carry a count, which the topic list parsers do
                // not read.
                topic.setCount(topicJson.optInt(StringHelper.lookup("")));

                topics.add(topic);
            }

        }

        home.setTopics(topics);

        // The Notice is created up front and attached even when its key is absent, so getNotice()
        // returns an empty Notice rather than null.
        Notice notice = new Notice();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONObject noticeJson = jobject.optJSONObject(StringHelper.lookup(""));

            notice.setContent(noticeJson.optString(StringHelper.lookup("")));
            notice.setUrl(noticeJson.optString(StringHelper.lookup("")));
            notice.setType(noticeJson.optInt(StringHelper.lookup("")));
        }



        home.setNotice(notice);
        List<Ad> ads = new ArrayList<>();


        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray adArray = jobject.optJSONArray(StringHelper.lookup(""));

            for (int j = 0; j < adArray.length(); j++) {
                Ad ad = new Ad();
                JSONObject adJson = adArray.optJSONObject(j);

                ad.setId(adJson.optInt(StringHelper.lookup("")));
                ad.setImageUrl(adJson.optString(StringHelper.lookup("")));
                ad.setTitle(adJson.optString(StringHelper.lookup("")));
                ad.setType(adJson.optInt(StringHelper.lookup("")));
                ad.setLinkUrl(adJson.optString(StringHelper.lookup("")));
                ad.setSort(adJson.optInt(StringHelper.lookup("")));
                ads.add(ad);
            }

        }
        home.setAds(ads);


        HomeDynamicList homeDynamicList = new HomeDynamicList();
        List<Dynamic> dynamics = new ArrayList<>();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray dynamicArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int k = 0; k < dynamicArray.length(); k++) {
                JSONObject dynamicJson = dynamicArray.optJSONObject(k);

                Dynamic dynamic = new Dynamic();
                dynamic.setId(Long.valueOf(dynamicJson.optLong(StringHelper.lookup(""))));
                dynamic.setContent(dynamicJson.optString(StringHelper.lookup("")));
                dynamic.setCreateTime(dynamicJson.optString(StringHelper.lookup("")));

                // Status is set only when present, leaving Dynamic's default otherwise.
                if (!dynamicJson.isNull(StringHelper.lookup("")))
                    dynamic.setStatus(Integer.valueOf(dynamicJson.optInt(StringHelper.lookup(""))));
                List<Topics> topicList = new ArrayList<>();

                // A dynamic's topics are read only when their key is present; the list is attached
                // either way, empty if needed.
                if (!dynamicJson.isNull(StringHelper.lookup("")))
                {
                    JSONArray dynamicTopicArray = dynamicJson.optJSONArray(StringHelper.lookup(""));


                    for (int l = 0; l < dynamicTopicArray.length(); l++)
                    {
                        JSONObject dynamicTopicJson = dynamicTopicArray.optJSONObject(l);
                        Topics dynamicTopic = new Topics();
                        dynamicTopic.setId(dynamicTopicJson.optLong(StringHelper.lookup("")));
                        dynamicTopic.setName(dynamicTopicJson.optString(StringHelper.lookup("")));

                        topicList.add(dynamicTopic);
                    }



                }

                dynamic.setTopics(topicList);

                dynamic.setImageUrl(dynamicJson.optString(StringHelper.lookup("")));
                dynamic.setType(dynamicJson.optInt(StringHelper.lookup("")));
                dynamic.setThumbUrl(dynamicJson.optString(StringHelper.lookup("")));
                dynamic.setTitle(dynamicJson.optString(StringHelper.lookup("")));

                if (!dynamicJson.isNull(StringHelper.lookup("")))
                    dynamic.setLongitude(dynamicJson.optDouble(StringHelper.lookup("")));
                if (!dynamicJson.isNull(StringHelper.lookup("")))
                    dynamic.setLatitude(dynamicJson.optDouble(StringHelper.lookup("")));

                // The author coordinates default to 0.0 when missing, unlike the dynamic's own
                // coordinates above, which are simply left unset.
                if (!dynamicJson.isNull(StringHelper.lookup("")))
                    dynamic.setUserLongitude(Double.valueOf(dynamicJson.optDouble(StringHelper.lookup(""))));
                else {
                    dynamic.setUserLongitude(Double.valueOf(0.0D));
                }

                if (!dynamicJson.isNull(StringHelper.lookup("")))
                    dynamic.setUserLatitude(Double.valueOf(dynamicJson.optDouble(StringHelper.lookup(""))));
                else {
                    dynamic.setUserLatitude(Double.valueOf(0.0D));
                }

                dynamic.setAddress(dynamicJson.optString(StringHelper.lookup("")));

                dynamic.setPraiseCount(dynamicJson.optInt(StringHelper.lookup("")));
                dynamic.setCommentCount(dynamicJson.optInt(StringHelper.lookup("")));
                dynamic.setViewCount(dynamicJson.optInt(StringHelper.lookup("")));

                dynamic.setPraised(Boolean.valueOf(dynamicJson.optBoolean(StringHelper.lookup(""))));

                dynamic.setShareUrl(dynamicJson.optString(StringHelper.lookup("")));

                User user = new User();

                // The user is filled only when its object is present, and an empty User is
                // attached otherwise.
                if (!dynamicJson.isNull(StringHelper.lookup("")))
                {

                    JSONObject JObject = dynamicJson.optJSONObject(StringHelper.lookup(""));

                    user.setId(Long.valueOf(JObject.optLong(StringHelper.lookup(""))));
                    user.setNickname(JObject.optString(StringHelper.lookup("")));

                    user.setSex(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));
                    user.setAge(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));
                    user.setVipLevel(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));

                    user.setAvatarUrl(JObject.optString(StringHelper.lookup("")));

                    user.setCharmLevel(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));
                    user.setWealthLevel(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));

                    // Distance is read without a presence check, so a missing distance is stored
                    // as the NaN from optDouble.
                    user.setDistance(Double.valueOf(JObject.optDouble(StringHelper.lookup(""))));

                    user.setProvince(JObject.optString(StringHelper.lookup("")));

                    user.setHometown(JObject.optString(StringHelper.lookup("")));

                    user.setVerifyState(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));


                }

                dynamic.setUser(user);

                dynamics.add(dynamic);
            }

        }

        homeDynamicList.setDynamics(dynamics);
        // The dynamic list's next page and hasMore are set on every call; a missing page field
        // gives next page 1.
        homeDynamicList.setNextPage((1 + jobject.optInt(StringHelper.lookup(""))));
        homeDynamicList.setHasMore(jobject.optBoolean(StringHelper.lookup("")));

        // Logs a looked-up message followed by the more-pages flag.
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + jobject.optBoolean(StringHelper.lookup("")));

        home.setDynamicList(homeDynamicList);

        return home;
    }


    /**
     * Parses date themes with selected, hot and new flags into a page. hasMore and the next page
     * are set even when the list key is absent.
     */
    public static PageList<DateTheme> parseDateThemePage(JSONObject jobject) {
        PageList<DateTheme> dateThemePageList = new PageList<>();

        Vector<DateTheme> dateThemes = new Vector<>();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray dateThemeArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < dateThemeArray.length(); i++) {
                DateTheme dateTheme = new DateTheme();

                JSONObject dateThemeJson = dateThemeArray.optJSONObject(i);

                dateTheme.setId(dateThemeJson.optLong(StringHelper.lookup("")));
                dateTheme.setName(dateThemeJson.optString(StringHelper.lookup("")));
                dateTheme.setIconUrl(dateThemeJson.optString(StringHelper.lookup("")));
                dateTheme.setSelected(Boolean.valueOf(dateThemeJson.optBoolean(StringHelper.lookup(""))));
                dateTheme.setHot(Boolean.valueOf(dateThemeJson.optBoolean(StringHelper.lookup(""))));
                dateTheme.setNew(Boolean.valueOf(dateThemeJson.optBoolean(StringHelper.lookup(""))));
                dateTheme.setSort(dateThemeJson.optInt(StringHelper.lookup("")));
                dateThemes.add(dateTheme);
            }
        }

        dateThemePageList.setList(dateThemes);
        dateThemePageList.setHasMore(jobject.optBoolean(StringHelper.lookup("")));
        dateThemePageList.setNextPage(1 + jobject.optInt(StringHelper.lookup("")));

        return dateThemePageList;
    }


    /**
     * Reads the same theme shape as parseDateThemePage, but into a ThemeList backed by a plain
     * list.
     */
    public static ThemeList parseThemeList(JSONObject jobject) {
        ThemeList themeList = new ThemeList();
        List<DateTheme> themes = new ArrayList<>();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray themeArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < themeArray.length(); i++) {
                DateTheme dateTheme = new DateTheme();

                JSONObject themeJson = themeArray.optJSONObject(i);

                dateTheme.setId(themeJson.optLong(StringHelper.lookup("")));
                dateTheme.setName(themeJson.optString(StringHelper.lookup("")));
                dateTheme.setIconUrl(themeJson.optString(StringHelper.lookup("")));
                dateTheme.setSelected(Boolean.valueOf(themeJson.optBoolean(StringHelper.lookup(""))));
                dateTheme.setHot(Boolean.valueOf(themeJson.optBoolean(StringHelper.lookup(""))));
                dateTheme.setNew(Boolean.valueOf(themeJson.optBoolean(StringHelper.lookup(""))));
                dateTheme.setSort(themeJson.optInt(StringHelper.lookup("")));
                themes.add(dateTheme);
            }
        }

        themeList.setThemes(themes);
        themeList.setHasMore(jobject.optBoolean(StringHelper.lookup("")));
        themeList.setNextPage((1 + jobject.optInt(StringHelper.lookup(""))));

        return themeList;
    }


	/**
	 * 解析约会主题
	 * 
	 * @return 解析出来的主题
	 */
	public static SingleTheme parseSingleTheme(JSONObject response) {
		SingleTheme mSingleTheme = new SingleTheme();
		PageList<HotPlace> mPagelist = new PageList<HotPlace>();
		Vector<HotPlace> mHotPlaceList = new Vector<HotPlace>();

		HotPlace mHotplace;
		User mUser;
		User mUsers;
		JSONObject mJsonHotPlace;
		JSONArray mArrayTagsParams;
		JSONObject mJsonTagsParams;
		List<User> mUserList;

		JSONArray mArrayPlaces;
		// Each place's owner user is read from flat fields on the place object, not from a nested
		// object.
		if (!response.isNull(StringHelper.lookup(""))) {
			mArrayPlaces = response.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < mArrayPlaces.length(); i++) {
				mJsonHotPlace = mArrayPlaces.optJSONObject(i);
				mHotplace = new HotPlace();
				mUser = new User();

				mHotplace.setId(mJsonHotPlace.optLong(StringHelper
						.lookup("")));
				mHotplace.setName(mJsonHotPlace.optString(StringHelper
						.lookup("")));
				mHotplace.setIntro(mJsonHotPlace.optString(StringHelper
						.lookup("")));
				mHotplace.setAddress(mJsonHotPlace.optString(StringHelper
						.lookup("")));
				mHotplace.setImage(mJsonHotPlace.optString(StringHelper
						.lookup("")));
				mUser.setUserId(mJsonHotPlace.optLong(StringHelper
						.lookup("")));
				mUser.setSignature(mJsonHotPlace.optString(StringHelper
						.lookup("")));
				mUser.setTag(mJsonHotPlace.optString(StringHelper
						.lookup("")));
				mUser.setStatus(mJsonHotPlace.optInt(StringHelper
						.lookup("")));
				mUser.setMatchCount(mJsonHotPlace.optInt(StringHelper
						.lookup("")));

				mHotplace.setAttendedCount(mJsonHotPlace.optInt(StringHelper
						.lookup("")));
				mHotplace.setGoodCount(mJsonHotPlace.optInt(StringHelper
						.lookup("")));
				// json数组:地点用户列表
				if (!mJsonHotPlace.isNull(StringHelper.lookup(""))) {
					// The place's user list is attached only when its key is present, so a place
					// without one keeps HotPlace's default rather than an empty list.
					mUserList = new ArrayList<User>();
					mArrayTagsParams = mJsonHotPlace
							.optJSONArray(StringHelper.lookup(""));
					for (int j = 0; j < mArrayTagsParams.length(); j++) {
						mJsonTagsParams = mArrayTagsParams.optJSONObject(j);
						mUsers = new User();
						mUsers.setUserId(mJsonTagsParams
								.optLong(StringHelper.lookup("")));
						mUsers.setSignature(mJsonTagsParams
								.optString(StringHelper.lookup("")));
						mUsers.setTag(mJsonTagsParams
								.optString(StringHelper.lookup("")));
						mUserList.add(mUsers);
					}
					mHotplace.setUsers(mUserList);
				}
				// Distance is set only when present, so a missing distance is never stored as NaN.
				if (!mJsonHotPlace.isNull(StringHelper.lookup(""))) {
					mHotplace.setDistance((mJsonHotPlace.optDouble(StringHelper
							.lookup(""))));
				}
				mHotplace
						.setLiked(mJsonHotPlace.optBoolean(StringHelper
								.lookup("")));
				mHotplace.setUser(mUser);
				mHotPlaceList.add(mHotplace);
			}
		}
		mPagelist.setList(mHotPlaceList);
		// hasNext and the next page are set on every call; for example, a missing page field gives
		// next page 1.
		mPagelist.setHasNext(response.optBoolean(StringHelper
				.lookup("")));
		mPagelist.setNextPage(response.optInt(StringHelper
				.lookup("")) + 1);
		// Title, content and cover come from the top-level response, alongside the place list.
		mSingleTheme.setTitle(response.optString(StringHelper
				.lookup("")));
		mSingleTheme.setContent(response.optString(StringHelper
				.lookup("")));
		mSingleTheme.setCover(response.optString(StringHelper
				.lookup("")));
		mSingleTheme.setPlaceList(mPagelist);
		return mSingleTheme;
	}

	/**
	 * 解析约会详情及用户信息
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject response) {
		DateThemeDetail mDateThemeDetail = new DateThemeDetail();
		// A null response is tolerated and yields a DateThemeDetail with only defaults.
		if (response != null) {
			mDateThemeDetail.setTitle(response.optString(StringHelper
					.lookup("")));
			mDateThemeDetail.setCoverUrl(response.optString(StringHelper
					.lookup("")));
			// A missing latitude or longitude is stored as a null Double, so callers must check
			// before unboxing.
			if (!response.isNull(StringHelper.lookup(""))) {
				mDateThemeDetail.setLatitude(Double.valueOf(response
						.optDouble(StringHelper.lookup(""))));
			} else {
				mDateThemeDetail.setLatitude((Double) null);
			}
			if (!response.isNull(StringHelper.lookup(""))) {
				mDateThemeDetail.setLongitude(Double.valueOf(response
						.optDouble(StringHelper.lookup(""))));
			} else {
				mDateThemeDetail.setLongitude((Double) null);
			}
			mDateThemeDetail.setSummary(response.optString(StringHelper
					.lookup("")));
			mDateThemeDetail.setDescription(response.optString(StringHelper
					.lookup("")));
			mDateThemeDetail.setThemeId(Long.valueOf(response.optLong(StringHelper
					.lookup(""))));
			mDateThemeDetail.setSuitableFor(response.optString(StringHelper
					.lookup("")));
			mDateThemeDetail.setAddress(response.optString(StringHelper
					.lookup("")));
			// Maximum and current participant counts default to 0 when missing.
			mDateThemeDetail.setMaxCount(response.optInt(StringHelper
					.lookup("")));
			mDateThemeDetail.setCurrentCount(response.optInt(StringHelper
					.lookup("")));
			mDateThemeDetail.setTutor(response.optBoolean(StringHelper
					.lookup("")));
			mDateThemeDetail.setVipLevel(response.optLong(StringHelper
					.lookup("")));
			// 评分为空或为0时记为0
			if (!response.isNull(StringHelper.lookup(""))) {
				if (0.0 != response.optDouble(StringHelper.lookup(""))
						&& Double.NaN != response.optDouble(StringHelper
								.lookup(""))) {
					mDateThemeDetail.setRating(response.optDouble(StringHelper
							.lookup("")));
				} else {
					mDateThemeDetail.setRating(0.0);
				}
			} else {
				mDateThemeDetail.setRating(0.0);
			}
			mDateThemeDetail.setMaleCanApply(response.optBoolean(StringHelper
					.lookup("")));
			mDateThemeDetail.setFemaleCanApply(response.optBoolean(StringHelper
					.lookup("")));
			mDateThemeDetail.setFavored(response.optBoolean(StringHelper
					.lookup("")));
			mDateThemeDetail.setDayOfWeek(response.optLong(StringHelper
					.lookup("")));
			// 参加约会的用户详情
			List<User> users = new ArrayList<User>();
			if (!response.isNull(StringHelper.lookup(""))) {
				JSONArray mArrayTagsParams = response.optJSONArray(StringHelper
						.lookup(""));
				for (int j = 0; j < mArrayTagsParams.length(); j++) {
					JSONObject mJsonTagsParams = mArrayTagsParams
							.optJSONObject(j);
					User user = new User();
					user.setUserId(mJsonTagsParams.optLong(StringHelper
							.lookup("")));
					user.setSignature(mJsonTagsParams.optString(StringHelper
							.lookup("")));
					user.setTag(mJsonTagsParams.optString(StringHelper
							.lookup("")));
					users.add(user);
				}
			}
			// The user list is attached in every case and is empty when the key is absent.
			mDateThemeDetail.setUsers(users);
			JSONArray sections = response.optJSONArray(StringHelper
					.lookup(""));
			// Long-content sections are attached only when their array exists, and a missing
			// section coordinate becomes 0.0.
			if (sections != null) {
				ArrayList<LongContentSection> mLongContentSections = new ArrayList<LongContentSection>();
				for (int i = 0; i < sections.length(); i++) {
					JSONObject mSectionTmp = sections.optJSONObject(i);
					LongContentSection mLongContentSection = new LongContentSection();
					mLongContentSection.setTitle(mSectionTmp.optString(StringHelper
							.lookup("")));
					mLongContentSection.setContent(mSectionTmp.optString(StringHelper
							.lookup("")));
					if (!mSectionTmp.isNull(StringHelper.lookup(""))) {
						mLongContentSection.setLongitude(Double.valueOf(mSectionTmp
								.optDouble(StringHelper.lookup(""))));
					} else {
						mLongContentSection.setLongitude(Double.valueOf(0));
					}
					if (!mSectionTmp.isNull(StringHelper.lookup(""))) {
						mLongContentSection.setLatitude(Double.valueOf(mSectionTmp
								.optDouble(StringHelper.lookup(""))));
					} else {
						mLongContentSection.setLatitude(Double.valueOf(0));
					}
					mLongContentSections.add(mLongContentSection);
				}
				mDateThemeDetail.setLongContentSections(mLongContentSections);
			}
		}
		return mDateThemeDetail;
	}

	/**
	 * 解析心仪列表
	 */
	public static InterestList parseInterestList(JSONObject response) {
		InterestList mInterestList = new InterestList();
		// The page is stored exactly as the server sent it, with no plus one, unlike most pagers
		// in this class.
		mInterestList.setPage(response.optLong((StringHelper
				.lookup(""))));
		mInterestList.setHasNext(response.optBoolean((StringHelper
				.lookup(""))));

		List<Interest> mListInterest = new ArrayList<Interest>();

		JSONArray mArrayInterestUids;
		if (!response.isNull(StringHelper.lookup(""))) {
			mArrayInterestUids = response.optJSONArray((StringHelper
					.lookup("")));
			for (int i = 0; i < mArrayInterestUids.length(); i++) {
				JSONObject mInterestUid = mArrayInterestUids.optJSONObject(i);
				Interest interest = new Interest();
				User user = new User();

				// Each element supplies the interest's id and location id as well as the flat
				// fields of the interested user.
				interest.setId(mInterestUid.optLong(StringHelper
						.lookup("")));

				user.setUserId(Long.valueOf(mInterestUid.optLong(StringHelper
						.lookup(""))));
				user.setSignature(mInterestUid.optString(StringHelper
						.lookup("")));
				user.setTag(mInterestUid.optString(StringHelper
						.lookup("")));
				user.setMarital(mInterestUid.optInt(StringHelper
						.lookup("")));
				interest.setUser(user);
				interest.setLocationId(mInterestUid.optLong(StringHelper
						.lookup("")));
				mListInterest.add(interest);
			}
		}
		mInterestList.setInterests(mListInterest);
		return mInterestList;
	}

	/**
	 * 解析想去的约会转为vector
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject response) {
		Vector<WantGo> mWants = new Vector<WantGo>();
		// The optJSONArray check also skips a key that holds a non-array value, giving an empty
		// Vector.
		if (response.optJSONArray(StringHelper.lookup("")) != null) {
			JSONArray mArrayWants = response.optJSONArray(StringHelper
					.lookup(""));
			for (int i = 0; i < mArrayWants.length(); i++) {
				JSONObject mWant = mArrayWants.optJSONObject(i);
				WantGo mWantgo = new WantGo();
				mWantgo.setThemeId(mWant.optLong(StringHelper
						.lookup("")));
				mWantgo.setTitle(mWant.optString(StringHelper
						.lookup("")));
				mWantgo.setUrl(mWant.optString(StringHelper
						.lookup("")));
				mWantgo.setSuitableFor(mWant.optString(StringHelper
						.lookup("")));
				mWantgo.setHeaderImage(mWant.optString(StringHelper
						.lookup("")));
				mWantgo.setDate(mWant.optLong(StringHelper
						.lookup("")));
				mWantgo.setContent(mWant.optString(StringHelper
						.lookup("")));
				mWantgo.setAddress(mWant.optString(StringHelper
						.lookup("")));
				mWantgo.setMaxCount(mWant.optInt(StringHelper
						.lookup("")));
				mWantgo.setCurrentCount(mWant.optInt(StringHelper
						.lookup("")));
				mWants.add(mWantgo);
			}
		}
		return mWants;
	}

	/**
	 * 解析约会
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(
			JSONObject response) {
		// Parses appointments with a creator into a page. The list is attached only when the key
		// is present, and paging only when more pages are reported.
		PageList<AppointmentMessage> mPageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> mListAppointment = new Vector<AppointmentMessage>();

		JSONArray mArrayAppointments;
		if (!response.isNull(StringHelper.lookup(""))) {
			mArrayAppointments = response.optJSONArray(StringHelper
					.lookup(""));
			for (int i = 0; i < mArrayAppointments.length(); i++) {
				JSONObject mJsonAppointment = mArrayAppointments.optJSONObject(i);
				AppointmentMessage mAppointmentMessage = new AppointmentMessage();
				User mUser = new User();

				mAppointmentMessage.setCode(mJsonAppointment.optString(StringHelper
						.lookup("")));
				mAppointmentMessage.setMinAge(Integer.valueOf(mJsonAppointment
						.optInt(StringHelper.lookup(""))));
				// A null price falls back to a double parsed from a looked-up string.
				if (!mJsonAppointment.isNull(StringHelper.lookup(""))) {
					mAppointmentMessage
							.setPrice(mJsonAppointment
									.optDouble(StringHelper.lookup("")));
				} else {
					mAppointmentMessage.setPrice(Double
							.valueOf(StringHelper.lookup("")));
				}
				mAppointmentMessage.setAddress(mJsonAppointment
						.optString(StringHelper.lookup("")));
				mAppointmentMessage.setTitle(mJsonAppointment
						.optString(StringHelper.lookup("")));
				mAppointmentMessage.setUpdateTime(Long
						.valueOf(mJsonAppointment
								.optLong(StringHelper.lookup(""))));
				mAppointmentMessage.setDescription(mJsonAppointment
						.optString(StringHelper.lookup("")));
				mAppointmentMessage
						.setDateTime(mJsonAppointment
								.optString(StringHelper.lookup("")));
				mAppointmentMessage.setViewCount(mJsonAppointment
						.optInt(StringHelper.lookup("")));
				mAppointmentMessage
						.setEndHour(mJsonAppointment
								.optInt(StringHelper.lookup("")));
				mAppointmentMessage.setType(mJsonAppointment
						.optInt(StringHelper.lookup("")));
				mAppointmentMessage.setMaxAge(mJsonAppointment
						.optInt(StringHelper.lookup("")));
				mAppointmentMessage
						.setStartHour(mJsonAppointment
								.optInt(StringHelper.lookup("")));
				mAppointmentMessage
						.setEndTime(mJsonAppointment
								.optString(StringHelper.lookup("")));
				mAppointmentMessage.setMaxCount(mJsonAppointment
						.optInt(StringHelper.lookup("")));
				mAppointmentMessage.setViewCount(mJsonAppointment
						.optInt(StringHelper.lookup("")));

				mAppointmentMessage
						.setDuration(mJsonAppointment
								.optLong(StringHelper.lookup("")));
				mAppointmentMessage
						.setEndTime(mJsonAppointment
								.optString(StringHelper.lookup("")));
				mAppointmentMessage.setLevel(mJsonAppointment
						.optInt(StringHelper.lookup("")));
				// The note is set only when present.
				if (!mJsonAppointment.isNull(StringHelper.lookup(""))) {
					mAppointmentMessage
							.setNote(mJsonAppointment
									.optString(StringHelper.lookup("")));
				}
				// The creator's profile comes from this nested object, but the rating is read from
				// the appointment element with the usual null-or-default pattern.
				JSONObject mUserCreator = mJsonAppointment
						.optJSONObject(StringHelper.lookup(""));
				if (!mJsonAppointment.isNull(StringHelper.lookup(""))) {
					mUser.setRating(mJsonAppointment.optDouble(StringHelper
							.lookup("")));
				} else {
					mUser.setRating(Double.valueOf(StringHelper
							.lookup("")));
				}

				mUser.setTag(mUserCreator.optString(StringHelper
						.lookup("")));
				mUser.setSignature(mUserCreator.optString(StringHelper
						.lookup("")));
				mUser.setUserId(Long.valueOf(mUserCreator.optLong(StringHelper
						.lookup(""))));
				mUser.setMatchCount(Integer
						.valueOf(mUserCreator.optInt(StringHelper
								.lookup(""))));
				mUser.setStatus(mUserCreator.optInt(StringHelper
						.lookup("")));
				mUser.setIncome(mUserCreator.optInt(StringHelper
						.lookup("")));
				mUser.setMarital(mUserCreator.optInt(StringHelper
						.lookup("")));
				mUser.setConstellation(mUserCreator.optInt(StringHelper
						.lookup("")));
				mUser.setDegree(mUserCreator.optInt(StringHelper
						.lookup("")));
				mAppointmentMessage.setCreator(mUser);
				mListAppointment.add(mAppointmentMessage);
			}
			mPageList.setList(mListAppointment);
			// 判断是否还有下一页
			if (response.optBoolean(StringHelper.lookup(""), false)) {
				// For example, page 2 in the response gives next page 3, and hasNext is set to
				// true at the same time.
				mPageList.setNextPage(response.optInt(StringHelper
						.lookup("")) + 1);
				mPageList.setHasNext(true);
			}
		}
		return mPageList;
	}

	/**
	 * 解析关联地点
	 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject response) {
		// Parses places linked to a theme. A null key gives an empty list.
		List<RecommendPlace> mRecommendPlaceList = new ArrayList<RecommendPlace>();
		JSONArray mArrayPlaces;
		JSONObject mJsonPlace;

		if (!response.isNull(StringHelper.lookup(""))) {
			mArrayPlaces = response
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < mArrayPlaces.length(); i++) {
				mJsonPlace = mArrayPlaces.optJSONObject(i);
				RecommendPlace mRecommendPlace = new RecommendPlace();
				mRecommendPlace
						.setId(mJsonPlace.optLong(StringHelper
								.lookup("")));
				mRecommendPlace
						.setName(mJsonPlace.optString(StringHelper
								.lookup("")));
				mRecommendPlace
						.setLogo(mJsonPlace.optString(StringHelper
								.lookup("")));
				mRecommendPlace.setNote(mJsonPlace.optString(StringHelper
						.lookup("")));
				mRecommendPlace.setAddress(mJsonPlace.optString(StringHelper
						.lookup("")));
				// Distance is read with optLong, so fractions are truncated; for example, 3.7 is
				// stored as 3.
				mRecommendPlace
						.setDistance(mJsonPlace.optLong(StringHelper
								.lookup("")));
				// A missing latitude or longitude is stored as a null Double rather than 0 or NaN.
				if (mJsonPlace.isNull(StringHelper.lookup(""))) {
					mRecommendPlace.setLatitude((Double) null);
				} else {
					mRecommendPlace
							.setLatitude(Double.valueOf(mJsonPlace.optDouble(StringHelper
									.lookup(""))));
				}
				if (mJsonPlace.isNull(StringHelper.lookup(""))) {
					mRecommendPlace.setLongitude((Double) null);
				} else {
					mRecommendPlace
							.setLongitude(Double.valueOf(mJsonPlace.optDouble(StringHelper
									.lookup(""))));
				}
				mRecommendPlace
						.setBackground(mJsonPlace.optString(StringHelper
								.lookup("")));
				mRecommendPlaceList.add(mRecommendPlace);
			}
		}
		return mRecommendPlaceList;
	}

	/**
	 * 解析打招呼的选项
	 */
	public static Greet parseGreet(JSONObject response) {
		// Copies cost, max times, chat id and chat URL into a Greet; missing numbers are 0 and
		// missing strings are empty.
		Greet result = new Greet();
		result.setCost(Integer.valueOf(response.optInt(StringHelper
				.lookup(""))));
		result.setMaxTimes(Integer.valueOf(response.optInt(StringHelper
				.lookup(""))));
		result.setChatId(response.optString(StringHelper
				.lookup("")));
		result.setChatUrl(response.optString(StringHelper.lookup("")));
		return result;
	}

	/**
	 * Reads a message's command, title and text, then fills further fields depending on how one
	 * string field compares with several looked-up constants.
	 */
	public static MessageExtra parseMessageExtra(JSONObject response) {
		MessageExtra result = new MessageExtra();
		result.setCmd(response.optString(StringHelper
				.lookup("")));
		result.setTitle(response.optString(StringHelper
				.lookup("")));
		result.setText(response.optString(StringHelper
				.lookup("")));
		// The question id is a null Integer when absent, so callers must not unbox it unchecked.
		if (!response.isNull(StringHelper.lookup(""))) {
			result.setQuestionId(Integer.valueOf(response.optInt(StringHelper
					.lookup(""))));
		} else {
			result.setQuestionId((Integer) null);
		}
		// Options are attached only when present; otherwise the MessageExtra keeps its default
		// options.
		if (!response.isNull(StringHelper.lookup(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray optionList = response
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < optionList.length(); i++) {
				JSONObject mOptionTmp = optionList.optJSONObject(i);
				QuestionOption optionTmp = new QuestionOption();
				optionTmp.setId(Long.valueOf(mOptionTmp
						.optLong(StringHelper.lookup(""))));
				optionTmp.setOption(mOptionTmp
						.optString(StringHelper.lookup("")));
				optionTmp.setAnswer(mOptionTmp
						.optString(StringHelper.lookup("")));
				options.add(optionTmp);
			}
			result.setOptions(options);
		}
		// Each of the following branches is tested on its own rather than as else-if. When its
		// field matches, the chat mode falls back to 2 if missing.
		if (TextUtils.equals(response.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			result.setChatMode(response
					.optInt(StringHelper.lookup(""), 2));
			result.setCost(response.optInt(StringHelper
					.lookup("")));
		}
		if (TextUtils.equals(response.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			// In this branch a Goods bean is filled with the sender's id, portrait, age, signature
			// and coordinates read from the top level.
			Goods mGoods = new Goods();
			mGoods.setOwnerId(response
					.optLong(StringHelper.lookup("")));
			mGoods.setPortrait(response
					.optString(StringHelper.lookup("")));
			mGoods.setAge(response
					.optInt(StringHelper.lookup("")));
			mGoods.setSignature(response
					.optString(StringHelper.lookup("")));
			mGoods.setLatitude(response
					.optDouble(StringHelper.lookup("")));
			mGoods.setLongitude(response
					.optDouble(StringHelper.lookup("")));
			result.setGoods(mGoods);
			result.setRequirement(response.optString(StringHelper
					.lookup("")));
			result.setGroupId(response.optLong(StringHelper
					.lookup("")));
		}
		// Several branches set the target user id; when more than one matches, the last to run
		// wins.
		if (TextUtils.equals(response.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			result.setTargetUserId(response
					.optLong(StringHelper.lookup("")));
		}
		if (TextUtils.equals(response.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			result.setTargetUserId(response.optLong(StringHelper
					.lookup("")));
			result.setChatMode(response.optInt(StringHelper
					.lookup(""), 2));
		}
		if (TextUtils
				.equals(response
						.optString(StringHelper.lookup("")),
						StringHelper.lookup(""))) {
			result.setTargetUserId(response.optLong(StringHelper
					.lookup("")));
			// This branch also stores start and end hours, read as longs.
			result.setEndHour(response
					.optLong(StringHelper.lookup("")));
			result.setStartHour(response
					.optLong(StringHelper.lookup("")));
		}
		if (TextUtils
				.equals(response
						.optString(StringHelper.lookup("")),
						StringHelper.lookup(""))) {
			// The inviter id is stored only in this last branch.
			result.setInviterId(response
					.optLong(StringHelper.lookup("")));
		}
		return result;
	}
	// JSON parsing routines for goods, VIP details and user lists.
	public static ArrayList<Goods> parseGoodsList(JSONObject response) {
		// Returns null when the key is absent, and otherwise a list of goods with description and
		// amount. The raw Object variable is cast back to ArrayList on return.
		Object goodsList = new ArrayList();
		if (response.isNull(StringHelper.lookup(""))) {
			goodsList = null;
		} else {
			JSONArray goodsArray = response.optJSONArray(StringHelper
					.lookup(""));
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject goodsJson = goodsArray
						.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(goodsJson.optLong(StringHelper
						.lookup("")));
				goods.setName(goodsJson.optString(StringHelper
						.lookup("")));
				goods.setType(goodsJson.optInt(StringHelper
						.lookup("")));
				goods.setDescription(goodsJson.optString(StringHelper
						.lookup("")));
				goods.setAmount(goodsJson.optInt(StringHelper
						.lookup("")));
				// Price and original price are set only when present, keeping the Goods defaults
				// otherwise.
				if (!goodsJson.isNull(StringHelper
						.lookup("")))
					goods
							.setPrice(goodsJson.optDouble(StringHelper
									.lookup("")));
				if (!goodsJson.isNull(StringHelper
						.lookup("")))
					goods
							.setOriginalPrice(goodsJson.optDouble(StringHelper
									.lookup("")));
				((ArrayList) goodsList).add(goods);
			}
		}
		return (ArrayList<Goods>) goodsList;
	}

	public static Vip parseVipInfo(JSONObject response) {
		Object vip = new Vip();
		// Returns null at once when the key is absent, before any tags are read.
		if (response.isNull(StringHelper.lookup(""))) {
			vip = null;
			return (Vip) vip;
		}
		ArrayList list = new ArrayList();
		JSONArray jsonArray = response.optJSONArray(StringHelper
				.lookup(""));
		// The VIP tags are always parsed once this point is reached, and each tag gets price,
		// discount, text and status fields.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject vipTagJson = jsonArray.optJSONObject(i);
			VipTag vipTag = new VipTag();
			vipTag
					.setId(vipTagJson.optLong(StringHelper
							.lookup("")));
			vipTag
					.setDuration(vipTagJson.optInt(StringHelper
							.lookup("")));
			vipTag
					.setOriginalPrice(vipTagJson.optDouble(StringHelper
							.lookup("")));
			vipTag
					.setPrice(vipTagJson.optDouble(StringHelper
							.lookup("")));
			vipTag.setDescription(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag
					.setDiscount(vipTagJson.optInt(StringHelper
							.lookup("")));
			vipTag.setTitle(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag.setSubtitle(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag.setIconUrl(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag.setLabel(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag.setName(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag.setTag(vipTagJson.optString(StringHelper
					.lookup("")));
			vipTag
					.setType(vipTagJson.optInt(StringHelper
							.lookup("")));
			vipTag
					.setLevel(vipTagJson.optInt(StringHelper
							.lookup("")));
			vipTag
					.setStatus(vipTagJson.optInt(StringHelper
							.lookup("")));
			vipTag.setRemark(vipTagJson.optString(StringHelper
					.lookup("")));
			list.add(vipTag);
		}
		((Vip) vip).setVipTags(list);
		JSONObject itemJson;
		// Privilege groups are parsed only when their key is present. Each group holds a string
		// list in array order plus a title and icon.
		if (!response.isNull(StringHelper
				.lookup(""))) {
			list = new ArrayList();
			jsonArray = response.optJSONArray(StringHelper
					.lookup(""));
			for (int j = 0; j < jsonArray.length(); j++) {
				itemJson = jsonArray.optJSONObject(j);
				Privileges privileges = new Privileges();
				ArrayList privilegeItems = new ArrayList();
				JSONArray privilegeItemArray = itemJson
						.optJSONArray(StringHelper
								.lookup(""));
				for (int m = 0; m < privilegeItemArray.length(); m++)
					privilegeItems.add(privilegeItemArray.optString(m));
				privileges.setItems(privilegeItems);
				privileges
						.setTitle(itemJson
								.optString(StringHelper
										.lookup("")));
				privileges
						.setIcon(itemJson
								.optString(StringHelper
										.lookup("")));
				list.add(privileges);
			}
			((Vip) vip).setPrivileges(list);
		}
		// Phone bill names are attached only when present, so a Vip can lack this list.
		if (!response.isNull(StringHelper
				.lookup(""))) {
			list = new ArrayList();
			jsonArray = response.optJSONArray(StringHelper
					.lookup(""));
			for (int k = 0; k < jsonArray.length(); k++) {
				itemJson = jsonArray.optJSONObject(k);
				PhoneBillName phoneBillName = new PhoneBillName();
				phoneBillName
						.setId(itemJson.optInt(StringHelper
								.lookup("")));
				phoneBillName
						.setName(itemJson
								.optString(StringHelper
										.lookup("")));
				phoneBillName
						.setContent(itemJson
								.optString(StringHelper
										.lookup("")));
				list.add(phoneBillName);
			}
			((Vip) vip).setPhoneBillNames(list);
		}
		// The cash coupon is optional and, when present, comes from a nested object with amount,
		// threshold, expiry and status.
		if (!response.isNull(StringHelper
				.lookup(""))) {
			itemJson = response.optJSONObject(StringHelper
					.lookup(""));
			UserCashCoupon cashCoupon = new UserCashCoupon();
			cashCoupon
					.setId(itemJson.optLong(StringHelper
							.lookup("")));
			cashCoupon
					.setExpireTime(itemJson.optLong(StringHelper
							.lookup("")));
			cashCoupon
					.setAmount(itemJson.optInt(StringHelper
							.lookup("")));
			cashCoupon
					.setName(itemJson.optString(StringHelper
							.lookup("")));
			cashCoupon
					.setType(itemJson.optInt(StringHelper
							.lookup("")));
			cashCoupon.setStatus(itemJson.optInt(StringHelper
					.lookup("")));
			cashCoupon.setDescription(itemJson.optString(StringHelper
					.lookup("")));
			cashCoupon.setThreshold(itemJson.optInt(StringHelper
					.lookup("")));
			((Vip) vip).setCashCoupon(cashCoupon);
		}
		return (Vip) vip;
	}

	/**
	 * Returns null when the key is absent. Each user's distance is read without a check, so a
	 * missing distance becomes NaN.
	 */
	public static List<User> parseUserList(JSONObject response) {
		Object users = new ArrayList();
		if (response.isNull(StringHelper.lookup(""))) {
			users = null;
		} else {
			JSONArray userArray = response.optJSONArray(StringHelper
					.lookup(""));
			for (int i = 0; i < userArray.length(); i++) {
				JSONObject userJson = userArray
						.optJSONObject(i);
				User user = new User();
				user.setNickname(userJson.optString(StringHelper
						.lookup("")));
				user.setAvatar(userJson.optString(StringHelper
						.lookup("")));
				user.setSex(Integer.valueOf(userJson
						.optInt(StringHelper
								.lookup(""))));
				user.setSignature(userJson.optString(StringHelper
						.lookup("")));
				user.setAge(Integer.valueOf(userJson.optInt(StringHelper
						.lookup(""))));
				user.setHeight(Integer.valueOf(userJson
						.optInt(StringHelper.lookup(""))));
				user.setVipLevel(Integer.valueOf(userJson.optInt(StringHelper
						.lookup(""))));
				user.setUserId(Long.valueOf(userJson.optLong(StringHelper
						.lookup(""))));
				user.setOnlineStatus(Integer.valueOf(userJson.optInt(StringHelper
						.lookup(""))));
				user.setCharmValue(Integer.valueOf(userJson.optInt(StringHelper
						.lookup(""))));
				user.setDistance(Double.valueOf(userJson.optDouble(StringHelper
						.lookup(""))));
				((List) users).add(user);
			}
		}
		return (List<User>) users;
	}

    /**
     * Applies a user-data response to shared app state: wealth and charm, profile fields on
     * MyApplication.currentUser, many MyApplication.userDataConfig settings and
     * EventTracker.channel. It saves everything at the end. currentUser must already be set when
     * the property blocks run.
     */
    public static void applyUserConfig(JSONObject userData, boolean autoIncreaseOffset) {
        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject properties = userData
                    .optJSONObject(StringHelper.lookup(""));
            // Wealth and charm are updated only when their values read as numbers, so a missing or
            // non-numeric value keeps the current user's previous amount.
            if (!Double.isNaN(properties.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setWealth(properties
                        .optDouble(StringHelper.lookup("")));
            }

            if (!Double.isNaN(properties.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setCharm(properties
                        .optDouble(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            // The config is created on demand here and in the later blocks, so whichever block
            // runs first creates it.
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            MyApplication.userDataConfig.setDetail(userData.optString(StringHelper.lookup("")));
            // Sets the static tracking channel as a side effect of parsing, writing an empty
            // string when that field is missing.
            EventTracker.channel = userData.optString(StringHelper.lookup(""));
        }

        // In this block a setting changes only when its field is present. Missing fields leave
        // earlier values in place, so repeated calls build on each other.
        if (!userData.isNull(StringHelper.lookup(""))) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            JSONObject filter = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userDataConfig.setSlotCount(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setDelay(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setThreshold(
                        filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userDataConfig.setLimit(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setOffset(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setRate(filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setBaseRate(filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setStep(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setWeight(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setRetryCount(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTimeout(filter.optInt(StringHelper.lookup("")));
            }
        }

        // In this block, unlike the one above, every missing field resets its setting to a
        // default: 0, false, or 1 for the speed. The block's settings therefore always reflect the
        // latest response.
        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setMaxLevel(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setMaxLevel(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setBonus(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setBonus(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setActive(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setActive(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setMuted(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setMuted(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setHidden(
                        filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setHidden(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setLocked(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setLocked(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setDeleted(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setDeleted(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setSortOrder(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setSortOrder(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setPageSize(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setPageSize(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setSpeed(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setSpeed(1);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setQuota(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setQuota(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setReady(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setReady(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setExtra(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userDataConfig.setExtra(0);
            }
        }

        // The text settings in this block and the next two change only when present, keeping
        // previous text otherwise.
        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setVersion(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextOne(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextTwo(filter.optString(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextThree(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextFour(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextFive(filter.optString(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextSix(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextSeven(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setTextEight(filter.optString(StringHelper.lookup("")));
            }
        }

        // Updates the current user's constellation, marital status, nickname and balance when
        // present. The balance is read with optLong, so 12.8 is stored as 12.
        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject properties = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (!properties.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setConstellation(properties
                        .optInt(StringHelper.lookup("")));
            }

            if (!properties.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setMarital(properties.optInt(StringHelper.lookup("")));
            }

            if (!properties.isNull(StringHelper.lookup(""))) {
                // Logs a looked-up message followed by the new nickname before storing it.
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
                        + properties.optString(StringHelper.lookup("")));
                MyApplication.currentUser.setNickname(properties.optString(StringHelper.lookup("")));
            }

            if (!properties.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setBalance(properties.optLong(
                        StringHelper.lookup("")));
            }
        }

        // The enabled flag follows the key's presence: true when present, with remark, amount and
        // count updated from it, and false when absent.
        if (!userData.isNull(StringHelper.lookup(""))) {
            MyApplication.userDataConfig.setEnabled(true);
            JSONObject filter = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setRemark(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setAmount(filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setCount(filter.optInt(StringHelper.lookup("")));
            }
        } else {
            MyApplication.userDataConfig.setEnabled(false);
        }

        // The level cap changes only when present, keeping the previous cap otherwise.
        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userDataConfig.setLevelCap(filter.optInt(StringHelper.lookup("")));
            }
        }

        // Counts up by one per call, stopping at 2.
        if ((autoIncreaseOffset) && (MyApplication.userDataConfig != null) &&
            (MyApplication.userDataConfig.getMinLevel() < 2)) {
            // For example, a starting value of 0 gives 1 on the first flagged call and 2 on the
            // second. The increment comes before the save, so it is persisted in the same call.
            MyApplication.userDataConfig.setMinLevel(MyApplication.userDataConfig.getMinLevel() + 1);
        }

        // Runs once after all the blocks above, so every change made during this call is persisted
        // in a single save.
        MyApplication.saveUserData();
    }

    /**
     * Copies an array of strings in order into a LinkedList, converting each element with
     * optString. A null key gives an empty list.
     */
    public static LinkedList<String> parseStringList(JSONObject json) {
        LinkedList<String> objectList = new LinkedList<String>();
        if (!json.isNull(StringHelper.lookup(""))) {
            JSONArray objects = json.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < objects.length(); ++i) {
                objectList.add(objects.optString(i));
            }
        }

        return objectList;
    }

    /**
     * Fills an Agora bean's channel name, channel key and app id, each only when present. Missing
     * fields keep the bean's defaults.
     */
    public static Agora parseAgora(JSONObject properties) {
        Agora agora = new Agora();
        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelName(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelKey(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setAppId(properties.optString(StringHelper.lookup("")));
        }
        return agora;
    }

    /**
     * Works like parseAgora but also reads a numeric uid first, again only when present.
     */
    public static Agora parseAgoraWithId(JSONObject properties) {
        Agora agora = new Agora();
        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setUid(properties.optInt(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelName(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelKey(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setAppId(properties.optString(StringHelper.lookup("")));
        }
        return agora;
    }

    /**
     * Every field is guarded by its own isNull check, so only the fields the response carries are
     * set and the rest stay at User's defaults.
     */
    public static User parseUser(JSONObject properties) {
        User user = new User();
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setMode(properties.optInt(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setUserId(properties.optLong(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setSignature(properties.optString(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setStatus(properties.optInt(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setMatchCount(properties.optInt(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setTag(properties.optString(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setAddress(properties.optString(StringHelper.lookup("")));
        }

        return user;
    }

    /**
     * Returns null when the key is absent, and otherwise a list of presents with id, name, price,
     * image and quantity.
     */
    public static List<Present> parsePresentList(JSONObject response) {
        List<Present> presents = null;

        if (!response.isNull(StringHelper.lookup(""))) {
            presents = new ArrayList<Present>();
            JSONArray presentArray = response
                    .optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < presentArray.length(); ++i) {
                JSONObject p = presentArray.optJSONObject(i);
                Present present = new Present();
                present.setId(p.optInt(StringHelper.lookup("")));
                present.setName(p.optString(StringHelper.lookup("")));
                present.setPrice(p.optInt(StringHelper.lookup("")));
                present.setImageUrl(p.optString(StringHelper.lookup("")));
                present.setQuantity(p.optInt(StringHelper.lookup("")));
                presents.add(present);
            }
        }

        return presents;
    }

    /**
     * Builds a Rong IM UserInfo from an optional nested object. Any of the three values missing
     * there stays an empty string, and the portrait string is passed through Uri.parse.
     */
    public static UserInfo parseUserInfo(JSONObject properties) {
        String userId = "";
        String name = "";
        String portraitUri = "";

        if (!properties.isNull(StringHelper.lookup(""))) {
            JSONObject json = properties
                    .optJSONObject(StringHelper.lookup(""));
            if (!json.isNull(StringHelper.lookup(""))) {
                userId = json.optString(StringHelper.lookup(""));
            }
            if (!json.isNull(StringHelper.lookup(""))) {
                name = json.optString(StringHelper.lookup(""));
            }
            if (!json.isNull(StringHelper.lookup(""))) {
                portraitUri = json.optString(StringHelper
                        .lookup(""));
            }
        }

        return new UserInfo(userId, name, Uri.parse(portraitUri));
    }
}
