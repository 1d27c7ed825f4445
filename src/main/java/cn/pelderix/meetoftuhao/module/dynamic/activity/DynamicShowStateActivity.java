package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;

/**
 * 发布动态类页面的基类
 */
public class DynamicShowStateActivity extends BaseActivity {

	/**
	 * 不能录制视频时，改为从本地视频中选择，结果同样以请求码111返回
	 */
	protected void startVideoRecordFallback() {
		startActivityForResult(new Intent(this, ChoiceVideoActivity.class), 111);
	}
}
