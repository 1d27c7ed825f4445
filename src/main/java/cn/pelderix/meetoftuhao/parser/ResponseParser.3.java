package cn.pelderix.meetoftuhao.parser;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Turns JSON responses into appointment, comment and goods page objects.
public class ResponseParser {

	public static AppointmentMessage parseAppointment(JSONObject jobection)
	{
		AppointmentMessage appointmentMessage = new AppointmentMessage();
        User user = new User();
		if (!jobection.isNull(StringHelper.lookup(""))) {
			boolean is_can_use = jobection.optBoolean(StringHelper.lookup(""));
			appointmentMessage.setCanUse(is_can_use);
			JSONObject data = jobection.optJSONObject(StringHelper.lookup(""));
			appointmentMessage.setAppointmentType(data.optInt(StringHelper.lookup("")));
			appointmentMessage.setTitle(data.optString(StringHelper.lookup("")));
			appointmentMessage.setStatus(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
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
	        if(!data.isNull(StringHelper.lookup("")))
	        appointmentMessage.setPaymentType(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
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
			appointmentMessage.setEndTime(Long.valueOf(data.optLong(StringHelper.lookup(""))));
	        if(!data.isNull(StringHelper.lookup("")))
			appointmentMessage.setGiftId(Integer.valueOf(data.optInt(StringHelper.lookup(""))));
			appointmentMessage.setDistance(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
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
			JSONObject user_data = data.optJSONObject(StringHelper.lookup(""));
			user.setUserId(Long.valueOf(user_data.optLong(StringHelper.lookup(""))));
			user.setNickname(user_data.optString(StringHelper.lookup("")));
	        user.setSex(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        if(!user_data.isNull(StringHelper.lookup(""))){
	        user.setVipLevel(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
			}else{
			user.setVipLevel(Integer.valueOf(1));
			}
	        user.setAge(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setAvatar(user_data.optString(StringHelper.lookup("")));
	        user.setDistance(Double.valueOf(data.optDouble(StringHelper.lookup(""))));
	        user.setHeight(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setCreditLevel(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setCharmLevel(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setCity(user_data.optString(StringHelper.lookup("")));
	        user.setSignature(user_data.optString(StringHelper.lookup("")));
	        if (!user_data.isNull(StringHelper.lookup("")))
	        user.setAge(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        user.setIdentityState(Integer.valueOf(user_data.optInt(StringHelper.lookup(""))));
	        appointmentMessage.setUser(user);
			ReplyData replyData = new ReplyData();
			List<User> users = new ArrayList<User>();
			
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
             user1.setUserId(Long.valueOf(json_item.optLong(StringHelper.lookup(""))));
             user1.setAvatar(json_item.optString(StringHelper.lookup("")));
             user1.setNickname(json_item.optString(StringHelper.lookup("")));
             comments_item.setUser(user1);
             comments.add(comments_item);
             }
           }
           appointmentMessage.setComments(comments);
           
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
	
	public static PageList<Goods> parseGoodsPage(JSONObject response) {
		PageList<Goods> page = new PageList<>();
		Vector<Goods> gifts = new Vector<>();
		page.setList(gifts);
		if (!response.isNull(StringHelper.lookup(""))) {
			JSONArray array = response.optJSONArray(StringHelper.lookup(""));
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
				if (!jsonObject.isNull(StringHelper.lookup("")))
					goods.setLimitCount(Integer.valueOf(jsonObject.optInt(StringHelper.lookup(""))));
				gifts.add(goods);
			}
			page.setHasMore(response.optBoolean(StringHelper.lookup(""), false));
			if (page.hasMore()) {
				page.setPageNum(response.optInt(StringHelper.lookup("")) + 1);
			}
		}
		return page;
	}
}
