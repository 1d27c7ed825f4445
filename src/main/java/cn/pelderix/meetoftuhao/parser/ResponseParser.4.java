package cn.pelderix.meetoftuhao.parser;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Parsers that turn JSON responses into beans.
public class ResponseParser {

	public static PersonalHome parsePersonalHome(JSONObject object) {
		PersonalHome personalHome = new PersonalHome();
		JSONObject userObject = object.optJSONObject(StringHelper.lookup(""));
		User user = new User();
		user.setUserId(userObject.optLong(StringHelper.lookup("")));
		user.setNickname(getStringOrNull(userObject, StringHelper.lookup("")));
		if (!userObject.isNull(StringHelper.lookup(""))) {
			user.setSex(userObject.optInt(StringHelper.lookup("")));
		}
		user.setAvatarUrl(getStringOrNull(userObject, StringHelper.lookup("")));
		user.setBirthday(getStringOrNull(userObject, StringHelper.lookup("")));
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
		if (userObject.isNull(StringHelper.lookup(""))) {
			user.setDistance(Double.valueOf(StringHelper.lookup("")));
		} else {
			user.setDistance(userObject.optDouble(StringHelper.lookup("")));
		}
		if (userObject.isNull(StringHelper.lookup(""))) {
			user.setPrivacyMode(1);
		} else {
			user.setPrivacyMode(userObject.optInt(StringHelper.lookup("")));
		}
		personalHome.setFollowingCount(userObject.optLong(StringHelper.lookup("")));
		personalHome.setFollowerCount(userObject.optLong(StringHelper.lookup("")));
		personalHome.setGiftCount(userObject.optInt(StringHelper.lookup("")));
		personalHome.setLastActive(userObject.optString(StringHelper.lookup("")));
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
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
		if ((goodsArray != null) && (goodsArray.length() > 0)) {
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject goodsObject = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(goodsObject.optLong(StringHelper.lookup("")));
				goods.setOwnerId(goodsObject.optLong(StringHelper.lookup("")));
				goods.setName(goodsObject.optString(StringHelper.lookup("")));
				goods.setImageUrl(goodsObject.optString(StringHelper.lookup("")));
				goods.setPrice(goodsObject.optInt(StringHelper.lookup("")));
				goods.setType(goodsObject.optInt(StringHelper.lookup("")));
				goods.setStock(goodsObject.optInt(StringHelper.lookup("")));
				goods.setSoldCount(goodsObject.optInt(StringHelper.lookup("")));
				goods.setStatus(goodsObject.optInt(StringHelper.lookup("")));
				goods.setSortOrder(goodsObject.optInt(StringHelper.lookup("")));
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
		AppointmentMessage am = new AppointmentMessage();
		am.setTitle(appointmentObject.optString(StringHelper.lookup("")));
		am.setContent(appointmentObject.optString(StringHelper.lookup("")));
		am.setThemeType(appointmentObject.optInt(StringHelper.lookup("")));
		am.setAddress(appointmentObject.optString(StringHelper.lookup("")));
		am.setTime(appointmentObject.optString(StringHelper.lookup("")));
		am.setState(appointmentObject.optInt(StringHelper.lookup("")));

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
		JSONArray tagArray = tagObject.optJSONArray(StringHelper.lookup(""));
		if ((tagArray != null) && (tagArray.length() > 0)) {
			String[] tags = new String[tagArray.length()];
			for (int i = 0; i < tagArray.length(); i++) {
				tags[i] = tagArray.optString(i);
			}
			personalHome.setTags(tags);
		}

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
		personalHome.setTagCount(tagObject.optInt(StringHelper.lookup("")));
		personalHome.setAppointmentMessage(am);

		if (appointmentObject.optInt(StringHelper.lookup("")) < 0) {
			personalHome.setAppointmentCount(0);
		} else {
			personalHome.setAppointmentCount(appointmentObject.optInt(StringHelper.lookup("")));
		}
		if (appointmentObject.optInt(StringHelper.lookup("")) < 0) {
			personalHome.setGiftCount(0);
		} else {
			personalHome.setGiftCount(appointmentObject.optInt(StringHelper.lookup("")));
		}
		personalHome.setFollowState(object.optInt(StringHelper.lookup("")));
		personalHome.setBlacklistState(object.optInt(StringHelper.lookup("")));
		personalHome.setChatState(object.optInt(StringHelper.lookup("")));

		return personalHome;
	}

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
				pic.setPrice(picObject.optInt(StringHelper.lookup("")));
				pic.setBuyState(picObject.optInt(StringHelper.lookup("")));
				pic.setPayCount(picObject.optInt(StringHelper.lookup("")));
				pics.add(pic);
			}
		}
		return pics;
	}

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
				userPage.setNextPage(jsonResponse.optInt(StringHelper.lookup("")) + 1);
				userPage.setHasMore(true);
			}
		}
		return userPage;
	}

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

	public static PageList<Goods> parseGoodsPage2(JSONObject jsonResponse) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goodsVector = new Vector<Goods>();
		pageList.setList(goodsVector);
		if (!jsonResponse.isNull(StringHelper.lookup(""))) {
			JSONArray goodsArray = jsonResponse.optJSONArray(StringHelper.lookup(""));
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject goodsObject = goodsArray.optJSONObject(j);
				Goods goods = new Goods();
				goods.setId(goodsObject.optLong(StringHelper.lookup("")));
				goods.setName(goodsObject.optString(StringHelper.lookup("")));
				goods.setImageUrl(goodsObject.optString(StringHelper.lookup("")));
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
		pageList.setNextPage(jsonResponse.optInt(StringHelper.lookup("")) + 1);
		pageList.setHasMore(jsonResponse.optBoolean(StringHelper.lookup("")));
		return pageList;
	}

}
