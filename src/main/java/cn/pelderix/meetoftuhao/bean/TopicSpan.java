/*
 * Clickable text span that draws a topic link in a fixed colour with no underline. On a tap it
 * stores the chosen topic in SharedPrefs and then opens DynamicTopicActivity. The saves run before
 * startActivity, and the Intent carries no extras.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.storage.SharedPrefs;

public class TopicSpan extends ClickableSpan {
	private Context context;
	private Dynamic dynamic;
	private int linkColor;
	private Topics topics;
	/**
	 * Public and static, and overwritten on every click of any TopicSpan, so it holds the
	 * wall-clock time of the most recent click, or 0 before any click.
	 */
	public static long lastClickTime = 0;

	public TopicSpan(Context c, Dynamic dynamic, int color, Topics topics) {
		this.context = c;
		this.dynamic = dynamic;
		this.linkColor = color;
		this.topics = topics;
	}

	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();
		// A Topics object takes priority and saves both its id and its name. Only without one is
		// the Dynamic's topic title saved. With both null, nothing is saved and the activity still
		// opens.
		if (topics != null) {
			SharedPrefs.saveString(StringHelper.lookup(""), topics.getTopicId());
			SharedPrefs.saveString(StringHelper.lookup(""), topics.getTopicName());
		} else if (dynamic != null) {
			SharedPrefs.saveString(StringHelper.lookup(""), dynamic.getTopicTitle());
		}
		// No FLAG_ACTIVITY_NEW_TASK is added here, so the context given to the constructor must be
		// able to start an activity without it, such as an Activity.
		context.startActivity(new Intent(context, DynamicTopicActivity.class));
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(linkColor);
		textPaint.setUnderlineText(false);
	}
}
