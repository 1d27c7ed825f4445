/*
 * Manages the user's gift list: it loads a fragment of goods, lets the owner toggle each item's
 * state or give it to another user, and lets the list be filtered by category from a title popup.
 * Each category change builds a new GiftListAdapter over the shared goodsPage and the activity's
 * handler. Rows post messages to that handler, which sends requests. onDataReceived then updates
 * the shared page, the global user's goods map and MyApplication state. dataChanged records any
 * change and is returned to the caller when the owner leaves.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.a_2;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.follow.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.PackageGoodsList;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity{


    /**
     * Request ids passed to execute and matched in onDataReceived. The handler's message codes 661
     * to 663 have the same values as these three ids.
     */
    private static final int LOWER_ID_COUNT_ADD = 0x295; 
    private static final int LOWER_ID_COUNT_MINUS = 0x296;
    private static final int LOWER_ID_MAKE_GIFT = 0x297;
	/**
	 * Message code the handler treats as a category pick from the popup, with the row index in
	 * arg1.
	 */
	private static final int LOWER_ID_MINUS = 0x1bb;
	
    private TextView titleText;
    private ImageView titleArrow;
    private ImageView storeIcon;
    private LinearLayout titleLayout;
    private LinearLayout returnLayout;
    
    private PopupWindow popupWindow;
    private Long userId;
    private User targetUser;
    private Goods selectedGoods;
    private GiftListAdapter giftAdapter;
    /**
     * Filled by getGoodsNames; maps a popup row index to the type id passed to showGiftList.
     */
    private int[] giftIds = {};
    private List<String> goodsNames;

    private PackageGoodsList giftFragment;
    
	private final int pageSize = 70;
    private PageList<Goods> goodsPage = new PageList<Goods>();
    private int pageIndex = 0;
    private Boolean isSelf = false;
    private Boolean isReady = false;
    private Boolean dataChanged = false;
    /**
     * -1 means no category has been picked, so the popup's dismiss listener restores the default
     * title.
     */
    private int selectedTypeId = -1;
    private int selectedIndex = -1;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_gift);
        userId = SharedPrefs.getLong2(a_2.a(""));
        // isSelf is true only when the stored id equals the logged-in user's id. It hides the
        // store icon and decides whether a result is returned on exit.
        if(MyApplication.currentUser.getUserId().longValue() == userId.longValue()){
            isSelf = true;
        }else{
            isSelf = false;
        }
       
        checkDailyReset();
	}
	
	/**
     * 礼物列表
     */
    protected void showGiftList(int i){
        // A new adapter and fragment are built on each call. Both are stored in fields, so the
        // handler and onDataReceived always act on the list currently shown.
        giftAdapter = new GiftListAdapter(getActivityContext(), goodsPage, handler);
        giftFragment = new PackageGoodsList(giftAdapter, userId, i);
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever list fragment the container already holds, so only one category list
        // is attached at a time.
        transaction.replace(R.id.gift_listview_rl, giftFragment);
        transaction.commit();
    }

    /**
     * 初始化
     */
	void checkDailyReset() {
		titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
        titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
        titleText.setText(a_2.a(""));
        titleArrow = (ImageView) findViewById(R.id.personal_gift_main_title_img);
        returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
        
        // 0 is View.VISIBLE.
        titleText.setVisibility(0);
        titleArrow.setVisibility(0);
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishWithResult only sets the result, so finish must still follow it.
                if (isSelf) {
                	finishWithResult();
                }
                finish();
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow p = createPopup();
                p.showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });
        
        storeIcon = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
        // The store shortcut is shown only when viewing someone else's gifts.
        storeIcon.setVisibility(isSelf?View.GONE :View.VISIBLE);
        storeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MallActivity.class);
            }
        });
        // Loads type 0 first. This also makes sure giftAdapter and giftFragment exist before
        // onResume reads them.
        showGiftList(0);
	}
    
	/**
     * 生成弹层
     */
    private PopupWindow createPopup() {
        View contentView = LayoutInflater.from(getActivityContext()).inflate(
                R.layout.yh_tradingmarket_blackmarket_pop, null, false);
        // Each call creates a new popup and keeps it in the field so the handler can dismiss it
        // after a pick.
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        List<String> listData = new ArrayList<String>();
        if (listData.size() == 0) {
            listData = getGoodsNames();
        }
        ListView popListView = (ListView) contentView.findViewById(R.id.yh_market_main_pop_lv);
        popListView.setAdapter(new MarketPopAdapter(getActivityContext(), handler, listData));
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after the handler has set selectedIndex, so the title shows the newly
                // picked name.
                if (selectedIndex > -1) {
                    titleText.setText(goodsNames.get(selectedIndex));
                }else if (selectedIndex == -1){
                    titleText.setText(a_2.a(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return popupWindow;
    }
    
    private List<String> getGoodsNames() {
        List<String> endNames = Arrays.asList(MyApplication.tabTitles);
        // Copies the global tab titles into a growable list and assigns ids equal to their
        // positions. For example, three titles give giftIds {0, 1, 2}.
        goodsNames = new ArrayList<String>(endNames);
        giftIds = new int[goodsNames.size()];
        for (int i = 0; i < giftIds.length; i++) {
            giftIds[i] = i;
        }
        return goodsNames;
    }
    
    //*******************************数据区**********************************
    Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch(msg.what){
            case 661:
                // Toggle request with state 1. Its result is handled under LOWER_ID_COUNT_ADD.
                selectedGoods = (Goods) msg.obj;
                showLoading(a_2.a(""));
                RequestFactory.submitIdAndState(selectedGoods.getId(), 1).execute(getActivityContext(), LOWER_ID_COUNT_ADD, a_2.a(""));
                break;
            case 662:
                // Same request with state 0, handled under LOWER_ID_COUNT_MINUS.
                selectedGoods = (Goods) msg.obj;
                showLoading(a_2.a(""));
                RequestFactory.submitIdAndState(selectedGoods.getId(), 0).execute(getActivityContext(), LOWER_ID_COUNT_MINUS, a_2.a(""));
                break;
            case 663:
                showLoading(a_2.a(""));
                // The gift message carries the recipient in obj, the adapter position in arg1, and
                // a second value in arg2 that is passed straight to the request.
                targetUser = (User) msg.obj;
                selectedGoods = giftAdapter.getPageItem(msg.arg1);
                RequestFactory.submitIdPairWithType(selectedGoods.getId(), msg.arg2, targetUser.getUserId()).execute(getActivityContext(), LOWER_ID_MAKE_GIFT, a_2.a(""));
                break;
            case LOWER_ID_MINUS:
                // 弹层中选中的类别
                selectedIndex = msg.arg1;
                selectedTypeId = giftIds[selectedIndex];
                popupWindow.dismiss();
                showGiftList(selectedTypeId);
                break;
            }
        }  
        
    };  
    
    @Override
    public void onDataReceived(ApiResponse response, int lowerId) {
        hideLoading();
        
        JSONObject jsonData = response.getJson();
        // A non-zero status field means failure, and the server's message is shown. The selection
        // is left unchanged.
        if (jsonData.optInt(a_2.a("")) != 0) {
            showToast("" + jsonData.optString(a_2.a("")));
        } else {
            if (lowerId == LOWER_ID_COUNT_ADD) {
                // A successful COUNT_ADD marks the goods with status 0 and drops it from the
                // global user's goods map, using the goods key.
                selectedGoods.setStatus(0);
                MyApplication.currentUser.goods.remove(selectedGoods.getGoodsKey());
                giftAdapter.notifyDataSetChanged();
                dataChanged = true;
                showToast(a_2.a(""));
            }else if (lowerId == LOWER_ID_COUNT_MINUS) {
                // A successful COUNT_MINUS does the reverse: status 1, and the goods is put back
                // into the map.
                selectedGoods.setStatus(1);
                MyApplication.currentUser.goods.put(selectedGoods.getGoodsKey(), selectedGoods);
                giftAdapter.notifyDataSetChanged();
                dataChanged = true;
                showToast(a_2.a(""));
            }else if (lowerId == LOWER_ID_MAKE_GIFT) {
                // When the recipient is the user whose profile is being viewed, the given goods is
                // appended to the shared goodsList, which is created on first use.
                if(targetUser != null && MyApplication.viewedUser != null && targetUser.getUserId().longValue() == MyApplication.viewedUser.getUserId().longValue()){
                    if(MyApplication.goodsList == null){
                        MyApplication.goodsList = new Vector<Goods>();
                    }
                    MyApplication.goodsList.add(selectedGoods);
                }
                
                showToast(a_2.a(""));
                // Removes the given item from the page the adapter displays, then refreshes both
                // adapter and fragment.
                goodsPage.removeItem(selectedGoods);
                giftAdapter.notifyDataSetChanged();
                giftFragment.onLoadFinished();
                dataChanged = true;
            }
            // On any successful response, a positive value in this field is stored on the current
            // user and saved.
            int constellation = jsonData.optInt(a_2.a(""));
            if (constellation > 0) {
            	MyApplication.currentUser.setConstellation(constellation);
            	MyApplication.saveUserData();
            }
        }
        
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the extra from the latest launch.
        setIntent(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // An id delivered in the intent removes the first item with that id from the displayed
        // page.
        String Id = getIntent().getStringExtra(a_2.a(""));
        Logger.log(a_2.a(""), Id + "");
        // The extra stays on the intent, so later resumes repeat the search. They find no match
        // once the item is gone.
        if (!TextUtils.isEmpty(Id)) {
            long tagerId = Long.parseLong(Id);
            int deleteIndex = -1;
            
            for (int i = 0; i < giftAdapter.getPageList().getList().size(); i++) {
                if(tagerId == giftAdapter.getPageList().getList().get(i).getId()){
                    deleteIndex = i;
                    break;
                }
            }
            if (-1 != deleteIndex) {
                giftAdapter.getPageList().removeAt(deleteIndex);
                giftAdapter.notifyDataSetChanged();
                giftFragment.onLoadFinished();
                dataChanged = true;
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The result is set before super handles back, so the caller receives the dataChanged
            // flag.
            if (isSelf) {
            	finishWithResult();
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    void finishWithResult() {
    	Intent i = new Intent();
    	// Carries only the dataChanged flag. Callers close the activity themselves.
    	i.putExtra(a_2.a(""), dataChanged);
    	setResult(Activity.RESULT_OK, i);
    }
}
