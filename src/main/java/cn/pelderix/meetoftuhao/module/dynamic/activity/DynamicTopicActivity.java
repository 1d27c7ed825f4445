/*
 * Reuses the DynamicMyselfActivity list and title bar, then replaces the title text with a topic
 * name read from SharedPrefs.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;

import cn.meetoftuhao.StringHelper;

import frame.storage.SharedPrefs;

/**
 * 话题下的动态：打开前由调用方把话题id和话题名存入SharedPrefs（列表按该id取，见DynamicMyselfActivity）
 */
public class DynamicTopicActivity extends DynamicMyselfActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate, because titleBar is created there.
		titleBar.titleText.setText(SharedPrefs.getString(StringHelper.lookup("")));
	}
}
