package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicCommentFragment;

import frame.storage.SharedPrefs;

/**
 * 话题下的动态：打开前由调用方把话题id和话题名存入SharedPrefs
 */
public class DynamicTopicActivity extends DynamicMyselfActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.titleText.setText(SharedPrefs.getString(StringHelper.lookup("")));
	}

	@Override
	protected DynamicCommentFragment createFragment() {
		return new DynamicCommentFragment(SharedPrefs.getLong(StringHelper.lookup("")));
	}
}
