package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.utils.ActivityPauseHelper;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NewsPageHelper;

import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    private ViewPager viewPager;
    private ConversationPagerAdapter pagerAdapter;
    private Fragment conversationFragment;


    private View popupView;
    private PopupWindow popupWindow;

    private LinearLayout titleMoreView;
    private ClearUnreadCallback clearUnreadCallback;
    private int conversationCount;


    private boolean popupNeedsInit = true;

    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 100:
                    if (RongIM.getInstance().getCurrentConnectionStatus()
                            .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
                    {
                        List<Conversation> conversations = (List<Conversation>) msg.obj;
                        if (clearUnreadCallback == null)
                        {
                            clearUnreadCallback = new ClearUnreadCallback();
                        }
                        conversationCount = conversations.size();
                        for (int i = 0; i < conversationCount; i++)
                        {
                            Conversation conv = conversations.get(i);
                            if (Conversation.ConversationType.PRIVATE == conv.getConversationType())
                            {
                                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,
                                        conv.getTargetId(), clearUnreadCallback);
                            } else if (Conversation.ConversationType.SYSTEM == conv.getConversationType())
                            {
                                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,
                                        conv.getTargetId(), clearUnreadCallback);
                            }
                        }
                        showCreateDateDialog();
                    }
                    break;
                case 120:
                    // 显示未读总数
                    Integer unreadObj = (Integer) msg.obj;
                    if (unreadObj != null && unreadObj > 0)
                    {
                        tabViews.messageNewsText.setVisibility(View.VISIBLE);
                    } else
                    {
                        tabViews.messageNewsText.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        ;
    };




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (MyApplication.getCurrentUserId() == null)
        {
            // 跳转到登录页
            ActivityLauncher.toLogin(getHostActivity(), NewsActivity.class);
            finish();
            return;
        }


        setContentView(R.layout.yh_user_news);
        initViews();
        setupViewPager();



    }


    @Override
    public void onDataReceived(ApiResponse apiResponse, int requestCode)
    {
        JSONObject object = apiResponse.getJson();
        int status = object.optInt(StringHelper.lookup(""));
        switch (requestCode)
        {
            case 200:
                if (0 == status)
                {
                    String newFollow = object.optString(StringHelper.lookup(""));
                    AppHelper.hasNewItems(
                            AppHelper.parseItems(SharedPrefs.getString3(StringHelper.lookup("")), StringHelper.lookup("")),
                            AppHelper.parseItems(newFollow, StringHelper.lookup("")));

                    SharedPrefs.saveString(StringHelper.lookup(""), newFollow);
                } else
                {
                    showToast(object.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    // 会话列表未读消息数量清空监听器
    class ClearUnreadCallback extends RongIMClient.ResultCallback
    {
        public void handleResult(Boolean bool)
        {

        }

        @Override
        public void onSuccess(Object o)
        {
            Boolean bool = (Boolean) o;
            handleResult(bool);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode)
        {

        }
    }

    ;

    protected void showCreateDateDialog()
    {
        refreshUnreadBadge(0);
    }

    private void initViews()
    {
        tabViews = new MainTabBar(getHostActivity(), findViewById(R.id.yh_bottom));

        titleMoreView = (LinearLayout) findViewById(R.id.news_title_more);
        viewPager = (ViewPager) findViewById(R.id.yh_news_viewpager);
    }

    private void setupViewPager()
    {
        showTitleMore();

        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ConversationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


        viewPager.setOnPageChangeListener(this);
    }

    private void showTitleMore()
    {
        titleMoreView.setVisibility(View.VISIBLE);
        refreshUnreadBadge(0);
        bindTitleMoreClick();
    }

    private void bindTitleMoreClick()
    {
        titleMoreView.setOnClickListener(this);

    }


    @Override
    protected void onNewIntent(Intent newIntent)
    {
        super.onNewIntent(newIntent);

    }

    @Override
    protected void onResume()
    {
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
        {
            MyApplication.connectRongIm();
        }
        super.onResume();
        tabViews.selectTab(tabViews.newsButton);
        checkDailyReset();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event)
    {
        handleBackPress();
        return true;
    }

    @Override
    public void checkDailyReset()
    {
        if (viewPager != null)
        {
            updateUnreadBadge(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityPauseHelper.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();


    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int index)
    {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        switch (index)
        {
            case 0:
                NewsPageHelper.onConversationPageSelected();
                titleMoreView.setVisibility(View.VISIBLE);
                refreshUnreadBadge(0);
                break;
        }

    }

    // 刷新未读红点
    private void refreshUnreadBadge(int innerPosition)
    {
        updateUnreadBadge(innerPosition);
    }

    private void updateUnreadBadge(final int index)
    {
        // 请求未读消息数量
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
        {
            RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback()
            {
                @Override
                public void onSuccess(Object o)
                {
                    Integer unreadTotal = (Integer) o;
                    handleUnreadCount(unreadTotal);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode)
                {
                    handler.obtainMessage(120).sendToTarget();
                }

                public void handleUnreadCount(Integer count)
                {
                    handler.obtainMessage(120, count).sendToTarget();
                }
            });
        } else
        {
            handler.obtainMessage(120).sendToTarget();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.news_title_more:
                // 更多
                showPopupMenu();
                break;
            case R.id.yh_user_news_lgnore_unread_ll:
                popupWindow.dismiss();
                // 清除全部会话的未读状态
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(
                        RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
                {
                    RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback()
                    {
                        public void handleConversations(List<Conversation> conversations)
                        {
                            if (conversations != null && conversations.size() > 0)
                                handler.obtainMessage(100, conversations).sendToTarget();
                        }

                        @Override
                        public void onSuccess(Object o)
                        {
                            List<Conversation> conversations = (List<Conversation>) o;
                            handleConversations(conversations);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode)
                        {

                        }
                    });
                }
                break;
        }
    }

    private void showPopupMenu()
    {
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        if (popupNeedsInit)
        {
            // 菜单未初始化，执行初始化
            popupNeedsInit = false;
            popupView = LayoutInflater.from(this).inflate(R.layout.yh_user_news_pop, null);
            LinearLayout group1 = (LinearLayout) popupView.findViewById(R.id.yh_user_news_lgnore_unread_ll);

            group1.setOnClickListener(this);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (popupWindow == null)
        {
            // 菜单没初始化成功，重新执行初始化操作
            popupNeedsInit = true;
        } else
        {

            if (popupWindow.isShowing())
            {
                // 显示中则关闭
                popupWindow.dismiss();
            } else
            {
                // 关闭中则显示
                popupWindow.showAsDropDown(titleMoreView, 0, 0);
            }
        }

    }


    private class ConversationPagerAdapter extends FragmentPagerAdapter
    {

        public ConversationPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;
            switch (position)
            {
                case 0:
                    if (conversationFragment == null)
                    {
                        fragment = new ConversationListFragment();
                        Uri uri = Uri.parse(StringHelper.lookup("") + getApplicationInfo().packageName).buildUpon()
                                .appendPath(StringHelper.lookup(""))
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), StringHelper.lookup("")) // 私聊
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), StringHelper.lookup("")) // 群组
                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), StringHelper.lookup("")) // 讨论组
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), StringHelper.lookup("")) // 公共服务号
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), StringHelper.lookup("")) // 公共服务号
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), StringHelper.lookup("")) // 系统
                                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), StringHelper.lookup("")) // 客服
                                .build();
                        ((ConversationListFragment) fragment).setUri(uri);
                    } else
                    {
                        fragment = conversationFragment;
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return 1;
        }
    }


}
