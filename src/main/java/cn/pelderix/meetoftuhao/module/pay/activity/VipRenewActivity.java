/*
 * Lists membership renewal packages and sends the chosen one to PayActivity1. onCreate sets the
 * layout, wires the views and sends request 0 with result ID 123. onDataReceived parses the Vip
 * and builds a PackageAdapter that reports taps to payHandler as message 123. payHandler turns the
 * tapped package into an undiscounted PayTag, starts the payment screen and finishes this
 * activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.upload.ApiResponse;

/**
 * 会员续费页面
 */
public class VipRenewActivity extends BaseActivity {

    private ListView renewListView;
    private LinearLayout backLayout;
    private Boolean isAutoRenew = false;
    private PackageAdapter renewAdapter;
    private Vip vip;
    private PayTag selectedPayTag;
    private VipTag selectedVipTag;
    private Integer selectedTagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_renew_main);
        // Must follow setContentView, because it looks up the list and the back layout in that
        // layout.
        checkDailyReset();
        showLoadingDialog("");
        RequestFactory.submitIntOnly(0).send(this.getHostActivity(), 123);
    }

    /**
     * Only finds the views and makes the back layout close the page; it reads no intent extras.
     */
    private void checkDailyReset() {
        renewListView = (ListView) findViewById(R.id.vip_renew_package_lv);
        backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipRenewActivity.this.finish();
            }
        });
    }

    @Override
    public void onDataReceived(ApiResponse response, int wResultID) {
        // Dismissed for any result ID.
        dismissLoadingDialog();
        switch (wResultID) {
            case 123:
                int ret = response.getJson().optInt(StringHelper.lookup(""));
                if (ret == 0) {
                    // Kept in vip so payHandler can map a tapped position to a package; vip is
                    // null until this succeeds.
                    vip = ResponseParser.parseVipInfo(response.getJson());

                    renewAdapter = new PackageAdapter(this.getHostActivity(), vip.getVipTags(), payHandler);
                    renewListView.setAdapter(renewAdapter);
                    GainFcionActivity.setListViewHeight(renewListView);

                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;

        }
    }

    /**
     * 购买会员相关事件处理
     */
    Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    // Position of the tapped row, used as an index into vip's package list; a null
                    // position does nothing.
                    selectedTagId = (Integer) msg.obj;
                    if (selectedTagId != null) {
                        selectedVipTag = vip.getVipTags().get(selectedTagId);
                        selectedPayTag = new PayTag();
                        selectedPayTag.setId(selectedVipTag.getId());
                        // Full package price, with no discount subtracted, unlike the purchase
                        // page.
                        selectedPayTag.setPrice(selectedVipTag.getPrice() + "");
                        selectedPayTag.setName(selectedVipTag.getName() + "");
                        selectedPayTag.setType(StringHelper.lookup(""));
                        // Any non-zero auto-renew value counts as true.
                        if (selectedVipTag.getAutoRenew() == 0) {
                            isAutoRenew = false;
                        } else {
                            isAutoRenew = true;
                        }
                        selectedPayTag.setAutoRenew(isAutoRenew);

                        Intent i = new Intent();
                        i.setClass(VipRenewActivity.this, PayActivity1.class);
                        Bundle b = new Bundle();
                        b.putSerializable(StringHelper.lookup(""), selectedPayTag);
                        i.putExtras(b);
                        startActivity(i);
                        // Finishes once payment is launched, so going back from the payment screen
                        // skips this page.
                        finish();
                    }
                    break;
            }
        }
    };
}
