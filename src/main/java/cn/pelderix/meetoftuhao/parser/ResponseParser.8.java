package cn.pelderix.meetoftuhao.parser;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// JSON parsing routines for goods, VIP details and user lists.
public class ResponseParser {
	public static ArrayList<Goods> parseGoodsList(JSONObject paramJSONObject) {
		Object localObject = new ArrayList();
		if (paramJSONObject.isNull(StringHelper.lookup(""))) {
			localObject = null;
		} else {
			JSONArray localJSONArray = paramJSONObject.optJSONArray(StringHelper
					.lookup(""));
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localJSONObject = localJSONArray
						.optJSONObject(i);
				Goods localGoods = new Goods();
				localGoods.setId(localJSONObject.optLong(StringHelper
						.lookup("")));
				localGoods.setName(localJSONObject.optString(StringHelper
						.lookup("")));
				localGoods.setType(localJSONObject.optInt(StringHelper
						.lookup("")));
				localGoods.setDescription(localJSONObject.optString(StringHelper
						.lookup("")));
				localGoods.setAmount(localJSONObject.optInt(StringHelper
						.lookup("")));
				if (!localJSONObject.isNull(StringHelper
						.lookup("")))
					localGoods
							.setPrice(localJSONObject.optDouble(StringHelper
									.lookup("")));
				if (!localJSONObject.isNull(StringHelper
						.lookup("")))
					localGoods
							.setOriginalPrice(localJSONObject.optDouble(StringHelper
									.lookup("")));
				((ArrayList) localObject).add(localGoods);
			}
		}
		return (ArrayList<Goods>) localObject;
	}

	public static Vip parseVipInfo(JSONObject paramJSONObject) {
		Object localObject = new Vip();
		if (paramJSONObject.isNull(StringHelper.lookup(""))) {
			localObject = null;
			return (Vip) localObject;
		}
		ArrayList localArrayList = new ArrayList();
		JSONArray localJSONArray = paramJSONObject.optJSONArray(StringHelper
				.lookup(""));
		for (int i = 0; i < localJSONArray.length(); i++) {
			JSONObject localJSONObject1 = localJSONArray.optJSONObject(i);
			VipTag localVipTag = new VipTag();
			localVipTag
					.setId(localJSONObject1.optLong(StringHelper
							.lookup("")));
			localVipTag
					.setDuration(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localVipTag
					.setOriginalPrice(localJSONObject1.optDouble(StringHelper
							.lookup("")));
			localVipTag
					.setPrice(localJSONObject1.optDouble(StringHelper
							.lookup("")));
			localVipTag.setDescription(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag
					.setDiscount(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localVipTag.setTitle(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag.setSubtitle(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag.setIconUrl(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag.setLabel(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag.setName(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag.setTag(localJSONObject1.optString(StringHelper
					.lookup("")));
			localVipTag
					.setType(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localVipTag
					.setLevel(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localVipTag
					.setStatus(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localVipTag.setRemark(localJSONObject1.optString(StringHelper
					.lookup("")));
			localArrayList.add(localVipTag);
		}
		((Vip) localObject).setVipTags(localArrayList);
		JSONObject localJSONObject1;
		if (!paramJSONObject.isNull(StringHelper
				.lookup(""))) {
			localArrayList = new ArrayList();
			localJSONArray = paramJSONObject.optJSONArray(StringHelper
					.lookup(""));
			for (int j = 0; j < localJSONArray.length(); j++) {
				localJSONObject1 = localJSONArray.optJSONObject(j);
				Privileges localPrivileges = new Privileges();
				ArrayList localArrayList2 = new ArrayList();
				JSONArray localJSONArray2 = localJSONObject1
						.optJSONArray(StringHelper
								.lookup(""));
				for (int m = 0; m < localJSONArray2.length(); m++)
					localArrayList2.add(localJSONArray2.optString(m));
				localPrivileges.setItems(localArrayList2);
				localPrivileges
						.setTitle(localJSONObject1
								.optString(StringHelper
										.lookup("")));
				localPrivileges
						.setIcon(localJSONObject1
								.optString(StringHelper
										.lookup("")));
				localArrayList.add(localPrivileges);
			}
			((Vip) localObject).setPrivileges(localArrayList);
		}
		if (!paramJSONObject.isNull(StringHelper
				.lookup(""))) {
			localArrayList = new ArrayList();
			localJSONArray = paramJSONObject.optJSONArray(StringHelper
					.lookup(""));
			for (int k = 0; k < localJSONArray.length(); k++) {
				localJSONObject1 = localJSONArray.optJSONObject(k);
				PhoneBillName localPhoneBillName = new PhoneBillName();
				localPhoneBillName
						.setId(localJSONObject1.optInt(StringHelper
								.lookup("")));
				localPhoneBillName
						.setName(localJSONObject1
								.optString(StringHelper
										.lookup("")));
				localPhoneBillName
						.setContent(localJSONObject1
								.optString(StringHelper
										.lookup("")));
				localArrayList.add(localPhoneBillName);
			}
			((Vip) localObject).setPhoneBillNames(localArrayList);
		}
		if (!paramJSONObject.isNull(StringHelper
				.lookup(""))) {
			localJSONObject1 = paramJSONObject.optJSONObject(StringHelper
					.lookup(""));
			UserCashCoupon localUserCashCoupon = new UserCashCoupon();
			localUserCashCoupon
					.setId(localJSONObject1.optLong(StringHelper
							.lookup("")));
			localUserCashCoupon
					.setExpireTime(localJSONObject1.optLong(StringHelper
							.lookup("")));
			localUserCashCoupon
					.setAmount(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localUserCashCoupon
					.setName(localJSONObject1.optString(StringHelper
							.lookup("")));
			localUserCashCoupon
					.setType(localJSONObject1.optInt(StringHelper
							.lookup("")));
			localUserCashCoupon.setStatus(localJSONObject1.optInt(StringHelper
					.lookup("")));
			localUserCashCoupon.setDescription(localJSONObject1.optString(StringHelper
					.lookup("")));
			localUserCashCoupon.setThreshold(localJSONObject1.optInt(StringHelper
					.lookup("")));
			((Vip) localObject).setCashCoupon(localUserCashCoupon);
		}
		return (Vip) localObject;
	}

	public static List<User> parseUserList(JSONObject paramJSONObject) {
		Object localObject = new ArrayList();
		if (paramJSONObject.isNull(StringHelper.lookup(""))) {
			localObject = null;
		} else {
			JSONArray localJSONArray = paramJSONObject.optJSONArray(StringHelper
					.lookup(""));
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localJSONObject = localJSONArray
						.optJSONObject(i);
				User localUser = new User();
				localUser.setNickname(localJSONObject.optString(StringHelper
						.lookup("")));
				localUser.setAvatar(localJSONObject.optString(StringHelper
						.lookup("")));
				localUser.setSex(Integer.valueOf(localJSONObject
						.optInt(StringHelper
								.lookup(""))));
				localUser.setSignature(localJSONObject.optString(StringHelper
						.lookup("")));
				localUser.setAge(Integer.valueOf(localJSONObject.optInt(StringHelper
						.lookup(""))));
				localUser.setHeight(Integer.valueOf(localJSONObject
						.optInt(StringHelper.lookup(""))));
				localUser.setVipLevel(Integer.valueOf(localJSONObject.optInt(StringHelper
						.lookup(""))));
				localUser.setUserId(Long.valueOf(localJSONObject.optLong(StringHelper
						.lookup(""))));
				localUser.setOnlineStatus(Integer.valueOf(localJSONObject.optInt(StringHelper
						.lookup(""))));
				localUser.setCharmValue(Integer.valueOf(localJSONObject.optInt(StringHelper
						.lookup(""))));
				localUser.setDistance(Double.valueOf(localJSONObject.optDouble(StringHelper
						.lookup(""))));
				((List) localObject).add(localUser);
			}
		}
		return (List<User>) localObject;
	}

}
