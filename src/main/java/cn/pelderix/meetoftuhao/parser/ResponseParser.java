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

public class ResponseParser {

	private static String getStringOrNull(JSONObject jsonObj, String key){
		try {
			if(!jsonObj.isNull(key)){
				return jsonObj.getString(key);
			}
		} catch (JSONException e) {
		}
		return null;
	}


	public static User parseUser(JSONObject response) {
		User user = null;
		if(!response.isNull(StringHelper.tag(""))){
			JSONObject jsonObject3 = response.optJSONObject(StringHelper.tag(""));
			user = new User();
			user.setUserId(jsonObject3.optLong(StringHelper.tag("")));
			user.setSignature(getStringOrNull(jsonObject3,StringHelper.tag("")));
			if(!jsonObject3.isNull(StringHelper.tag(""))){
				user.setStatus(jsonObject3.optInt(StringHelper.tag("")));
			}
			Logger.log(StringHelper.tag(""), StringHelper.tag("")+getStringOrNull(jsonObject3,StringHelper.tag("")));
			user.setTag(getStringOrNull(jsonObject3,StringHelper.tag("")));
			user.setRemark(getStringOrNull(jsonObject3,StringHelper.tag("")));
			
			if(!jsonObject3.isNull(StringHelper.tag(""))&&!Double.isNaN(jsonObject3.optDouble(StringHelper.tag("")))){
				user.setWealth((double)jsonObject3.optDouble(StringHelper.tag("")));
			}else{
				user.setWealth(Double.valueOf(StringHelper.tag("")));
			}
			if(!jsonObject3.isNull(StringHelper.tag(""))&&!Double.isNaN(jsonObject3.optDouble(StringHelper.tag("")))){
				user.setCharm((double)jsonObject3.optDouble(StringHelper.tag("")));
			}else{
				user.setCharm(Double.valueOf(StringHelper.tag("")));
			}
			
			user.setRealName(jsonObject3.optString(StringHelper.tag("")));
			user.setIdCard(jsonObject3.optString(StringHelper.tag("")));

			user.setGender(jsonObject3.optInt(StringHelper.tag("")));
			user.setDegree(jsonObject3.optInt(StringHelper.tag("")));
			if(!jsonObject3.isNull(StringHelper.tag(""))){
				user.setMarital(jsonObject3.optInt(StringHelper.tag("")));
			}else{
				user.setMarital(0);
			}
			if(jsonObject3.optInt(StringHelper.tag(""))==0){
				user.setConstellation(1);
			}else{
				user.setConstellation(jsonObject3.optInt(StringHelper.tag("")));
			}
			user.setFansCount(jsonObject3.optInt(StringHelper.tag("")));
			user.setFollowCount(jsonObject3.optInt(StringHelper.tag("")));
			user.setIncome(jsonObject3.optInt(StringHelper.tag("")));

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
					if(jsonObject4.isNull(StringHelper.tag(""))){
						commodity.setPrice(Double.valueOf(StringHelper.tag("")));
					}else{
						commodity.setPrice(jsonObject4.optDouble(StringHelper.tag("")));
					}
					commodityMap.put(commodity.getKey(), commodity);
				}
			}
			user.setGoods(commodityMap);;

		}

		return user;
	}

	public static CityDate parseCityDate(JSONObject response) {
		CityDate cityDate = new CityDate();

		List<AppointmentMessage> appointmentMessages = new ArrayList<>();
		if(!response.isNull(StringHelper.tag(""))){
			JSONArray jsonArray =  response.optJSONArray(StringHelper.tag(""));
			for(int i=0;i< jsonArray.length();i++) {
				JSONObject jsonObject =  jsonArray.optJSONObject(i);
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				User user = new User();
				appointmentMessage.setSortIndex(jsonObject.optInt(StringHelper.tag("")));
				appointmentMessage.setCity(jsonObject.optString(StringHelper.tag("")));
				appointmentMessage.setMaxAge(jsonObject.optInt(StringHelper.tag("")));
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
				appointmentMessage.setBalance(jsonObject.optDouble(StringHelper.tag("")));
				if(!jsonObject.isNull(StringHelper.tag(""))){
					appointmentMessage.setNote(jsonObject.optString(StringHelper.tag("")));
				}
				appointmentMessage.setMaxCount(jsonObject.optInt(StringHelper.tag("")));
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
			if(response.optBoolean(StringHelper.tag(""),false)){
				cityDate.setPage(response.optInt(StringHelper.tag(""))+1);
				cityDate.setHasMore(true);
			}
		}
		return cityDate;
	}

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
				if(!jsonObject2.isNull(StringHelper.tag(""))){
					appointmentMessage.setNote(jsonObject2.optString(StringHelper.tag("")));
				}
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
			if(jsonObject.optBoolean(StringHelper.tag(""),false)){
				messagePageList.setPage(jsonObject.optInt(StringHelper.tag(""))+1);
				messagePageList.setHasMore(true);
			}
		}
		return messagePageList;
	}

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
			if(jsonObject.optBoolean(StringHelper.tag(""),false)){
				pageList.setCursor(""+jsonObject.optLong(StringHelper.tag("")));
				pageList.setHasMore(true);
			}
			pageList.setItems(appointmentExtras);
		}
		return pageList;
	}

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
			if(jsonObject.optBoolean(StringHelper.tag(""),false)){
				pageList.setCursor(""+jsonObject.optLong(StringHelper.tag("")));
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}

}
