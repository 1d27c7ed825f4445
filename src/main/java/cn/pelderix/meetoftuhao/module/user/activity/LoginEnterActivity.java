/*
 * Entry screen shown before login. It loads a background image at half the screen's width and
 * height and offers register and login buttons. Each button opens its screen and forwards a
 * serializable extra from this activity's intent. When an intent flag is set, back relaunches the
 * loading flow before the default back handling.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.a_2;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.storage.Logger;

public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {
	
	private SimpleDraweeView backgroundImage;
	private ImageView registerIcon;
	private ImageView loginIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_enter);
		checkDailyReset();
	}

	private void checkDailyReset() {
		backgroundImage = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
		registerIcon = (ImageView) findViewById(R.id.login_enter_register_iv);
		loginIcon = (ImageView) findViewById(R.id.login_enter_login_iv);
		
		// Requests the image at half the screen size in each dimension, for example 540 by 960 on
		// a 1080 by 1920 screen.
		DraweeController loadImage = ImageLoader.loadImage(backgroundImage, 
				Uri.parse(a_2.a("")), 
				MyApplication.deviceInfo.screenWidth / 2,
				MyApplication.deviceInfo.screenHeight / 2);
		backgroundImage.setController(loadImage);
		
		registerIcon.setOnClickListener(this);
		loginIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.login_enter_register_iv:
				// Forwards the serializable extra it received unchanged; RegistActivity and
				// LoginActivity both receive it.
				openActivityWithExtra(RegistActivity.class, a_2.a(""), getIntent()
						.getSerializableExtra(a_2.a("")));
				break;
			case R.id.login_enter_login_iv:
				openActivityWithExtra(LoginActivity.class, a_2.a(""), getIntent()
						.getSerializableExtra(a_2.a("")));
				break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(a_2.a(""), getIntent().getBooleanExtra(a_2.a(""), false) + "");
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Relaunches loading only when the flag is set, then lets super handle back as usual.
        	if (getIntent().getBooleanExtra(a_2.a(""), false)) {
        		MyApplication.relaunchLoading(getActivityContext());
        	}
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
