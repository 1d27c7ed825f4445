/*
 * Makes a run of text a link to a user: tapped, it opens the home page when nobody is signed in,
 * the own-profile page when the id belongs to the signed-in user, and otherwise the other-user
 * page.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.SharedPrefs;

public class UserLinkSpan extends ClickableSpan{
	private String userId;
	private String userName;
	private String linkColor = StringHelper.lookup("");
	private Context context;
	/**
	 * Static, so it holds the time of the latest tap on any of these spans.
	 */
	public static long lastClickTime=0;
	public UserLinkSpan(Context c,String uid,String nick){
		this.userId = uid;
		this.userName = nick;
		this.context = c;
	}
	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		// With nobody signed in the tap goes to the home page; otherwise the current id is
		// compared as decimal text, so id 42 matches only the span id "42".
		if(MyApplication.currentUser==null){
			ActivityLauncher.startActivity(context, HomeActivity.class);
		}else if(userId.equals(""+MyApplication.currentUser.getUserId().longValue())){
			intent.setClass(context, MeHomeActivity.class);
			context.startActivity(intent);
		}else{
			// The target id goes into shared preferences rather than into the intent, and
			// Long.valueOf throws NumberFormatException if the id is not numeric.
			SharedPrefs.saveLong(StringHelper.lookup(""), Long.valueOf(userId));
			intent.setClass(context, OthersHomeActivity.class);
			context.startActivity(intent);
		}
	}
	@Override
    public void updateDrawState(TextPaint textPaint){
		textPaint.setColor(Color.parseColor(linkColor));
		textPaint.setUnderlineText(false);		
	}
}
