/*
 * Shows a message reminder screen whose text and chat target come from intent extras. Tapping the
 * text opens a private chat with that target, and any click finishes the screen.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import io.rong.imkit.RongIM;

/**
 * 锁屏或首次运行时收到的私信提醒，点击打开私聊
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These window flags let the screen appear over the lock screen and wake the display. They
		// are added before setContentView, and only when the boolean extra is true.
		if (getIntent().getBooleanExtra(StringHelper.lookup(""), false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		setContentView(R.layout.yh_message_recall);
		targetId = getIntent().getStringExtra(StringHelper.lookup(""));
		TextView contentText = (TextView) findViewById(R.id.yh_message_recall_content_tx);
		contentText.setText(getIntent().getStringExtra(StringHelper.lookup("")));
		contentText.setOnClickListener(this);
		findViewById(R.id.yh_message_recall_close_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yh_message_recall_content_tx) {
			RongIM.getInstance().startPrivateChat(this, targetId, null);
		}
		// Runs for both the text and the close icon, so the reminder also closes after it opens
		// the chat.
		finish();
	}
}
