package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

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
		mPagelist.setHasNext(response.optBoolean(StringHelper
				.lookup("")));
		mPagelist.setNextPage(response.optInt(StringHelper
				.lookup("")) + 1);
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
		if (response != null) {
			mDateThemeDetail.setTitle(response.optString(StringHelper
					.lookup("")));
			mDateThemeDetail.setCoverUrl(response.optString(StringHelper
					.lookup("")));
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
			mDateThemeDetail.setUsers(users);
			JSONArray sections = response.optJSONArray(StringHelper
					.lookup(""));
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
				if (!mJsonAppointment.isNull(StringHelper.lookup(""))) {
					mAppointmentMessage
							.setNote(mJsonAppointment
									.optString(StringHelper.lookup("")));
				}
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
				mRecommendPlace
						.setDistance(mJsonPlace.optLong(StringHelper
								.lookup("")));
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

	public static MessageExtra parseMessageExtra(JSONObject response) {
		MessageExtra result = new MessageExtra();
		result.setCmd(response.optString(StringHelper
				.lookup("")));
		result.setTitle(response.optString(StringHelper
				.lookup("")));
		result.setText(response.optString(StringHelper
				.lookup("")));
		if (!response.isNull(StringHelper.lookup(""))) {
			result.setQuestionId(Integer.valueOf(response.optInt(StringHelper
					.lookup(""))));
		} else {
			result.setQuestionId((Integer) null);
		}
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
		if (TextUtils.equals(response.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			result.setChatMode(response
					.optInt(StringHelper.lookup(""), 2));
			result.setCost(response.optInt(StringHelper
					.lookup("")));
		}
		if (TextUtils.equals(response.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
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
			result.setEndHour(response
					.optLong(StringHelper.lookup("")));
			result.setStartHour(response
					.optLong(StringHelper.lookup("")));
		}
		if (TextUtils
				.equals(response
						.optString(StringHelper.lookup("")),
						StringHelper.lookup(""))) {
			result.setInviterId(response
					.optLong(StringHelper.lookup("")));
		}
		return result;
	}
}
