/*
 * Shows a topic list inside a TopicsFragment and opens the topic screen when a topic is picked.
 * checkDailyReset builds a TopicsAdapter over topicPage with this activity's handler, wraps it in
 * the fragment and places it in topics_rl; when message 666 arrives, the handler saves the topic's
 * id and name to SharedPrefs and jumps to DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.TopicsFragment;

import frame.base.bean.PageList;
import frame.storage.SharedPrefs;

public class TopicsActivity extends BaseActivity {
	private LinearLayout backLayout;

    private PageList<Topics> topicPage = new PageList<>();
    private TopicsFragment topicsFragment;
    private TopicsAdapter topicsAdapter;
    private Topics selectedTopic;
    private int selectedIndex;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // obj must be a Topics for the cast to succeed, and arg2 holds its index; the id
                // and name are stored before the jump.
                case 666:
                    selectedTopic = (Topics) message.obj;
                    selectedIndex = message.arg2;
                    SharedPrefs.saveString(StringHelper.lookup(""), selectedTopic.getTopicId());
                    SharedPrefs.saveString(StringHelper.lookup(""), selectedTopic.getTopicName());
                    jumpTo(DynamicTopicActivity.class);
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);
		backLayout = (LinearLayout) findViewById(R.id.topics_back_ly);
	    backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        checkDailyReset();
	}

    /**
     * Builds a fresh adapter and fragment on every call and replaces whatever topics_rl holds; the
     * adapter gets topicPage and the handler above.
     */
    protected void checkDailyReset() {
        topicsAdapter = new TopicsAdapter(getActivityContext(), topicPage, handler, StringHelper.lookup(""));
        topicsFragment = new TopicsFragment(topicsAdapter, StringHelper.lookup(""));
        FragmentTransaction rTransaction = getSupportFragmentManager().beginTransaction();
        rTransaction.replace(R.id.topics_rl, topicsFragment);
        rTransaction.commit();
    }
}
