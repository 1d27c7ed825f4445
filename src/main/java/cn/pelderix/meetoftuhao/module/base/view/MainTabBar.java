/*
 * Drives the five-button bottom tab bar found in the given root view. Each button sends its clicks
 * to onClick, which compares the tapped id with checkedId. A matching id is a reselect and only
 * notifies the TabReselectListener. Any other known id is stored in checkedId, logged and reported
 * to analytics, and opens that tab's activity. A screen calls selectTab to mark its own tab, and
 * that call also relabels the home button from AdHelper.isEnabled().
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.EventTracker;

import frame.analytics.AnalyticsReporter;
import frame.base.BaseViewHelper;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

public class MainTabBar extends BaseViewHelper {

    public RadioGroup radioGroup;
    public RadioButton cityButton, homeButton, dateButton, newsButton, mineButton;
    public TextView messageNewsText;
    public TextView findNewsText;
    public TextView miniNewsText;
    /**
     * Starts at -1, so before selectTab or a tap sets it, the first tap on any tab is handled as a
     * switch rather than a reselect.
     */
    public int checkedId = -1;
    public View rootView;
    /**
     * Null until setTabReselectListener is called; onClick checks for null before using it.
     */
    TabReselectListener listener;

    public MainTabBar(Context context, View rootView) {
        super(context);

        // rootView must be assigned before initViews, because every view lookup goes through it.
        this.rootView = rootView;

        initViews();
    }

    void initViews() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
        cityButton = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
        dateButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
        newsButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
        homeButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
        mineButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);
        messageNewsText = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
        findNewsText = (TextView) rootView.findViewById(R.id.main_bottom_find_news_tx);
        miniNewsText = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);
        // Only the five buttons are wired to this helper; the RadioGroup gets no listener here, so
        // all routing happens in onClick.
        cityButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);
    }

    /**
     * Checks the button in the group and copies its id into checkedId, so tapping the same tab
     * afterwards counts as a reselect.
     */
    public void selectTab(RadioButton tab) {
        radioGroup.check(tab.getId());
        checkedId = tab.getId();
        // The label is recomputed on every selectTab call, so a change in AdHelper's state shows
        // up the next time any tab is selected.
        homeButton.setText(AdHelper.isEnabled() ? StringHelper.lookup("") : StringHelper.lookup(""));
    }

    @Override
    public void onClick(View v) {
        // A reselect opens no activity and sends no analytics.
        if (checkedId == v.getId()) {
            // re-selected the tab
            if (listener != null) {
                listener.onReselected();
            }
        } else {
            // Each branch stores the tapped id before opening the activity; a view id that matches
            // none of the branches leaves checkedId unchanged.
            if (v.getId() == R.id.main_bottom_btn1) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                checkedId = v.getId();
                AnalyticsReporter.reportDateEvents();
                openActivity(DateListActivity.class);
            } else if (v.getId() == R.id.main_bottom_btn2) {
                checkedId = v.getId();
                EventTracker.reportFeedbackEvents();
                AnalyticsReporter.reportMessageEvent();
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                // The saved flag is cleared before the refresh variant opens, so each time it is
                // set, one tap uses openActivityRefresh and later taps use plain openActivity.
                if (SharedPrefs.getBoolean2(StringHelper.lookup(""))) {
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
                    openActivityRefresh(NewsActivity.class);

                } else {
                    openActivity(NewsActivity.class);
                }
            } else if (v.getId() == R.id.main_bottom_btn3) {
                checkedId = v.getId();
                AnalyticsReporter.reportRecommendEvents();
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                openActivity(HomeActivity.class);
            } else if (v.getId() == R.id.main_bottom_btn4) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                checkedId = v.getId();
                openActivity(MineActivity.class);
            } else if (v.getId() == R.id.main_bottom_city_btn) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                checkedId = v.getId();
                AnalyticsReporter.reportCityEvents();
                openActivity(NearbyActivity.class);
            }
        }
    }

    public void setTabReselectListener(TabReselectListener listener) {
        this.listener = listener;
    }

    public interface TabReselectListener {
        public void onReselected();
    }
}
