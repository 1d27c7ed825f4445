package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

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
		            if(userJson.isNull(StringHelper.decode(""))){
	        			user.setRating(Double.valueOf(StringHelper.decode("")));
	        		}else{
	                    user.setRating(userJson.optDouble(StringHelper.decode("")));
	        		}
		            
		            userList.add(user);
        		}
            }
            
            page.setCursor("" + result.optLong(StringHelper.decode("")));
            page.setHasMore(result.optBoolean(StringHelper.decode("")));
            Logger.log(StringHelper.decode(""), result.optBoolean(StringHelper.decode(""))+"");
        }
        
        return page;
    }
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
            	page.setCursor(result.optString(StringHelper.decode("")));
                page.setHasMore(true);
            }
        }
        return page;
    }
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
		ArrayList<ReplyMessage> replyMessagelist = new ArrayList<ReplyMessage>();
		if(jobj.isNull(StringHelper.decode(""))){
			replyMessagelist=null;
		}else{
			
			JSONArray messageListArray = jobj.optJSONArray(StringHelper.decode(""));
	    	for(int i=0; i<messageListArray.length(); i++){
	    		ReplyMessage replyMessage=new ReplyMessage();
	    		JSONObject messageItem = messageListArray.optJSONObject(i);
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
			    	if(!userItem.isNull(StringHelper.decode(""))){
			    		user.setIncome(userItem.optInt(StringHelper.decode("")));
			    	}
			    	user.setHeight(userItem.optInt(StringHelper.decode("")));
			    	replyMessage.setUser(user);
				}
	    		if(!messageItem.isNull(StringHelper.decode(""))){
	    			JSONObject userItem= messageItem.optJSONObject(StringHelper.decode(""));
	    			Goods goods = new Goods();
	    			goods.setId(userItem.optLong(StringHelper.decode("")));
	    			goods.setName(userItem.optString(StringHelper.decode("")));
		    		goods.setSales(userItem.optInt(StringHelper.decode("")));
		    		goods.setImage(userItem.optString(StringHelper.decode("")));
		    		goods.setStock(userItem.optInt(StringHelper.decode("")));
		    		if(TextUtils.equals(userItem.optString(StringHelper.decode("")), StringHelper.decode(""))){
		    			goods.setType(1);
		    		}else if(TextUtils.equals(userItem.optString(StringHelper.decode("")), StringHelper.decode(""))){
		    			goods.setType(2);
		    		}
		    		goods.setPrice(userItem.optDouble(StringHelper.decode("")));
		    		replyMessage.setGoods(goods);
				}
	    		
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
	
	public static UpdateInfo parseUpdateInfo(JSONObject jobj) {
		
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setVersion(jobj.optString(StringHelper.decode("")));
		updateInfo.setUrl(jobj.optString(StringHelper.decode("")));
		updateInfo.setDescription(jobj.optString(StringHelper.decode("")));
		updateInfo.setForceUpdate(jobj.optBoolean(StringHelper.decode("")));
		if(!jobj.isNull(StringHelper.decode(""))){
			SharedPrefs.saveString(StringHelper.decode(""), jobj.optString(StringHelper.decode("")));
		}
		
		return updateInfo;
	}
}
