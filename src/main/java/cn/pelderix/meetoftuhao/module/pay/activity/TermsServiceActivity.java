/*
 * Shows a title and body passed as intent extras, with a back control that closes the screen.
 * checkDailyReset binds the views before initContent fills them.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout backLayout;
	private TextView titleText,contentText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_service_main);
		// Must run before initContent, which dereferences the views bound here.
		checkDailyReset();
		initContent();
	}

	private void initContent() {
		    backLayout.setOnClickListener(this);
			String terms_title = getIntent().getStringExtra(StringHelper.lookup(""));
			String terms_content = getIntent().getStringExtra(StringHelper.lookup(""));
			// Missing or empty extras leave the layout's own text in place.
			if (!TextUtils.isEmpty(terms_title)){
				titleText.setText(terms_title);
			}
			if (!TextUtils.isEmpty(terms_content)){
				contentText.setText(terms_content);
			}
	}

	private void checkDailyReset() {
		backLayout = (LinearLayout) findViewById(R.id.terms_service_back_ly);
		titleText = (TextView) findViewById(R.id.terms_service_title_tv);
		contentText = (TextView) findViewById(R.id.terms_service_content_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back layout has this listener, so this is the only case that acts.
		case R.id.terms_service_back_ly:
			finish();
			break;
		default:
			break;
		}
	}

}
