/*
 * Shows the membership purchase page. It requests package data with result ID 123 and fills the
 * package, privilege and phone lists from the parsed Vip. A package tapped in an adapter reaches
 * payHandler as message 123 and is forwarded to PayActivity1. checkDailyReset reads the intent
 * extras before initViews, because initViews uses sourceTag to choose between the free-description
 * and phone-bill layouts. refreshVipState switches between the member and non-member layouts at
 * creation and on every resume, and a Timer scrolls the phone list until onDestroy cancels it.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.pay.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PhoneAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegeAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsAgent;
import frame.upload.ApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 购买会员页面
 */
public class VipActivity extends BaseActivity {

    private ListView packageListView, privilegesListView, phoneListView;
    private RelativeLayout isVipLayout, novipFreeDescLayout;
    private LinearLayout novipLayout, phoneLayout, phoneBillLayout, backLayout;
    private SimpleDraweeView headImage;
    private TextView nameText, endTimeText;
    private ImageView renewImage;
    /**
     * Recomputed from the chosen package's auto-renew value in payHandler just before it is copied
     * into the PayTag.
     */
    private Boolean isAutoRenew = false;
    /**
     * Read from the intent in checkDailyReset; passed on to PayActivity1 and decides whether extra
     * tracking events are reported.
     */
    private boolean fromPayAction;
    private PackageAdapter packageAdapter;
    private PhoneAdapter phoneAdapter;
    private PrivilegeAdapter privilegesAdapter;
    /**
     * Created only when the parsed data has phone items; cancelled and cleared in onDestroy.
     */
    Timer bannerTimer;
    /**
     * Parsed response of request 123; payHandler indexes its package list, so it is null until
     * that response succeeds.
     */
    private Vip v;
    /**
     * Default source tag; replaced only by a non-empty tag from the intent.
     */
    private String sourceTag = StringHelper.lookup("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.reportOpenPageEvents();
        // Must run before initViews, because initViews compares sourceTag, which this call may
        // replace.
        checkDailyReset();
        setContentView(R.layout.vip_main);
        initViews();
        showLoadingDialog("");
        // The reply arrives in onDataReceived with result ID 123, where the loading dialog opened
        // above is dismissed.
        RequestFactory.submitIntOnly(1).send(this.getHostActivity(), 123);
        AnalyticsAgent.trackVipPage();
    }

    /**
     * Copies the launch intent's extras into this activity and into the MyApplication statics. A
     * non-empty next tag and a non-null next class overwrite the stored values; empty or missing
     * extras leave them as they were.
     */
    private void checkDailyReset() {
        Class nextActivity = (Class) getIntent().getSerializableExtra(StringHelper.lookup(""));
        String nextTag = getIntent().getStringExtra(StringHelper.lookup(""));
        String fromTag = getIntent().getStringExtra(StringHelper.lookup(""));
        fromPayAction = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        if (!TextUtils.isEmpty(fromTag)) {
            this.sourceTag = fromTag;
        }
        if (!TextUtils.isEmpty(nextTag)) {
            MyApplication.nextTag = nextTag;
        }
        if (nextActivity != null) {
            MyApplication.endClass = nextActivity;
        }
        if (fromPayAction) {
            EventTracker.reportSearchEvents();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page shows member data once the user comes back from a
        // payment that made them a member.
        refreshVipState();
    }

    /**
     * Whole days from now until endTime, parsed with a looked-up pattern. Long division truncates
     * toward zero: 2.5 days ahead (216,000,000 ms) gives 2, and 12 hours in the past gives 0. A
     * parse failure also leaves 0.
     */
    private long daysUntil(String endTime) {
        long days = 0;
        DateFormat df = new SimpleDateFormat(StringHelper.lookup(""));//设置日期格式
        try {
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            Date endDate = df.parse(endTime);
            long diff = endDate.getTime() - curDate.getTime();
            days = diff / (1000 * 60 * 60 * 24);
        } catch (Exception ex) {
        }
        return days;
    }

    @Override
    public void onDataReceived(ApiResponse response, int wResultID) {
        // Dismissed for every result ID, including IDs this switch does not handle.
        dismissLoadingDialog();
        JSONObject jo = response.getJson();
        switch (wResultID) {
            case 114:
                // A zero code takes the success branch; any other code shows the server's message
                // string.
                if (jo.optInt(StringHelper.lookup("")) == 0) {
                    // 打开服务器返回的链接
                    try {
                        // A missing nested object throws a NullPointerException here, and an
                        // intent no activity can handle throws from startActivity; the catch turns
                        // both into a toast.
                        Uri uri = Uri.parse(jo.optJSONObject(StringHelper.lookup("")).optString(StringHelper.lookup("")));
                        startActivity(new Intent(StringHelper.lookup(""), uri));
                    } catch (Exception ex) {
                        showToast(StringHelper.lookup(""));
                    }
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            case 115:
                if (jo.optInt(StringHelper.lookup("")) == 0) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.Dialog);
                    dialog.setMessage(response.getString(StringHelper.lookup(""))
                            + StringHelper.lookup(""));
                    // Hides cancel so the dialog offers only the confirm button.
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.confirmButton.setText(StringHelper.lookup(""));
                    dialog.show();
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            case 116:
                if (jo.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            // Handled exactly like 114.
            case 117:
                if (jo.optInt(StringHelper.lookup("")) == 0) {
                    // 打开服务器返回的链接
                    try {
                        Uri uri = Uri.parse(jo.optJSONObject(StringHelper.lookup("")).optString(StringHelper.lookup("")));
                        startActivity(new Intent(StringHelper.lookup(""), uri));
                    } catch (Exception ex) {
                        showToast(StringHelper.lookup(""));
                    }
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            case 123:
                if (jo.optInt(StringHelper.lookup("")) == 0) {
                    // Kept in v because payHandler later maps a tapped position back to v's
                    // package list.
                    v = ResponseParser.parseVipInfo(jo);

                    packageAdapter = new PackageAdapter(this.getHostActivity(), v.getVipTags(), payHandler);
                    packageAdapter.setDiscount(v.getDiscount());

                    packageListView.setAdapter(packageAdapter);
                    // Runs after setAdapter because fixListViewHeight returns unchanged when no
                    // adapter is set.
                    fixListViewHeight(packageListView);

                    privilegesAdapter = new PrivilegeAdapter(this.getHostActivity(), v.getPrivileges(), payHandler);
                    privilegesListView.setAdapter(privilegesAdapter);
                    fixListViewHeight(privilegesListView);

                    if (v.getPhoneItems() != null && v.getPhoneItems().size() > 0) {
                        phoneAdapter = new PhoneAdapter(this.getHostActivity(), v.getPhoneItems(), payHandler);
                        phoneListView.setAdapter(phoneAdapter);
                        bannerTimer = new Timer();
                        bannerTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the Timer's own thread, so the scroll is
                                // posted through runOnUiThread; views may only be touched on the
                                // UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // bannerIndex starts at 4, so the first tick raises it to
                                        // 5; with three phone items 5 ≥ 3 and it wraps to row 0.
                                        // The banner then loops every 2000 ms.
                                        bannerIndex++;
                                        if (bannerIndex >= phoneListView.getCount()) {
                                            bannerIndex = 0;
                                        }
                                        phoneListView.smoothScrollToPosition(bannerIndex);
                                    }
                                });
                            }
                        }, 0, 2000);
                    }

                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;

        }
    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers between rows, so
     * every row is laid out and the list does not scroll on its own. Three 100-pixel rows with a
     * 2-pixel divider give 300 + 2 × 2 = 304.
     */
    public static void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // Each row is built fresh, with no recycled view, and measured with unspecified specs
            // to get its natural height.
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows, since dividers sit only between rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 购买会员相关事件处理
     */
    Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    PayTag payTag;
                    // The adapters put the tapped row's position in msg.obj; a null position does
                    // nothing.
                    Integer position = (Integer) msg.obj;
                    if (position != null) {
                        VipTag vt = v.getVipTags().get(position);
                        payTag = new PayTag();
                        payTag.setId(vt.getId());
                        payTag.setDuration(vt.getDuration());

                        if (packageAdapter.getDiscount() != null) {
                            // Subtracts the discount amount and clamps the result at zero. Price
                            // 30 with discount 10 gives "20.0", and discount 50 gives "0.0"; the
                            // negated test also clamps NaN.
                            double leftPrice = vt.getPrice() - packageAdapter.getDiscount().getAmount();
                            if (!(leftPrice > 0)) {
                                leftPrice = 0;
                            }
                            payTag.setPrice(leftPrice + "");
                        } else {
                            payTag.setPrice(vt.getPrice() + "");
                        }

                        payTag.setName(vt.getName());
                        payTag.setType(StringHelper.lookup(""));
                        payTag.setDescription(vt.getDescription());
                        // Any non-zero auto-renew value counts as true.
                        if (vt.getAutoRenew() == 0) {
                            isAutoRenew = false;
                        } else {
                            isAutoRenew = true;
                        }
                        payTag.setAutoRenew(isAutoRenew);

                        EventTracker.reportBannerEvents();
                        Intent i = new Intent();
                        i.setClass(VipActivity.this, PayActivity1.class);

                        Bundle b = new Bundle();
                        b.putSerializable(StringHelper.lookup(""), payTag);
                        // 从哪儿来
                        b.putBoolean(StringHelper.lookup(""), fromPayAction);
                        // The discount is put in the bundle even when it is null.
                        b.putSerializable(StringHelper.lookup(""), packageAdapter.getDiscount());
                        i.putExtras(b);
                        startActivity(i);

                        // Reported after PayActivity1 is started; this activity stays open
                        // underneath.
                        if (fromPayAction) {
                            EventTracker.reportValueEvent(payTag.getValue());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 轮播条控制
     */
    int bannerIndex = 4;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The parameter v hides the field v, so here v is the clicked view.
            switch (v.getId()) {
                case R.id.vip_renew_img:
                    openActivity(VipRenewActivity.class);
                    break;
                case R.id.vip_back_ly:
                    // Behaves like handleBackKey: non-members get the exit prompt, members leave
                    // directly.
                    if (!MyApplication.isVip()) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    private void initViews() {
        phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
        novipFreeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
        isVipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
        novipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
        packageListView = (ListView) findViewById(R.id.vip_package_lv);
        phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
        privilegesListView = (ListView) findViewById(R.id.vip_privileges_lv);
        headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
        nameText = (TextView) findViewById(R.id.vip_name_tx);

        renewImage = (ImageView) findViewById(R.id.vip_renew_img);
        renewImage.setOnClickListener(clickListener);
        endTimeText = (TextView) findViewById(R.id.vip_endtime_tx);

        backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);
        backLayout.setOnClickListener(clickListener);

        // Called here as well as in onResume, so the layouts are right before the first resume.
        refreshVipState();
        // sourceTag has already been set by checkDailyReset, which onCreate runs first.
        if (TextUtils.equals(sourceTag, StringHelper.lookup(""))) {
            novipFreeDescLayout.setVisibility(View.VISIBLE);
            phoneBillLayout.setVisibility(View.GONE);
        } else {
            novipFreeDescLayout.setVisibility(View.GONE);
            phoneBillLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshVipState() {
        if (MyApplication.isVip()) {
            isVipLayout.setVisibility(View.VISIBLE);
            novipLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);

            nameText.setText(MyApplication.currentUser.getNickname());
            // Reads currentUser whenever isVip is true.
            headImage.setImageURI(Uri.parse(AppHelper.getImageUrl((MyApplication.currentUser.getAvatar()))));
            endTimeText.setText(StringHelper.lookup("") + daysUntil(MyApplication.currentUser.getVipEndTime()) + StringHelper.lookup(""));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            isVipLayout.setVisibility(View.GONE);
            novipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so that no more scroll tasks are posted after the activity is gone.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    private void showExitDialog() {
        // onExit closes the page; onStay keeps it open and does nothing else.
        PayPromptDialog pd = new PayPromptDialog(this, 1);
        pd.setDialogListener(new PayPromptDialog.DialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onStay() {
            }
        });
        pd.show();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (!MyApplication.isVip()) {
            showExitDialog();
            // Returning true consumes the key, so the page closes only through the dialog's exit
            // choice.
            return true;
        } else {
            return super.handleBackKey(keyCode, event);
        }
    }
}
